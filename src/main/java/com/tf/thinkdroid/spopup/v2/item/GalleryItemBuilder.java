package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;

import com.estrong.office.document.editor.global.R;

/**
 * GalleryItem 클래스의 빌더.
 * 디자인 패턴 중 Builder 와 유사하게 체인을 적용시켜 View 객체를 생성한다.
 */
public final class GalleryItemBuilder {
    private Context context = null;
    private GalleryArgs options = null;

    /**
     * Each builder owns a fresh GalleryArgs. Every setter changes it in place and returns this, so
     * calls can be chained.
     */
    public GalleryItemBuilder(Context context) {
        this.context = context;
        options = new GalleryArgs();
    }

    /**
     * 빌더를 기반으로 생성된 GalleryItem 객체를 가져온다.
     */
    public final GalleryItem build() {
        // The options object is handed over as it is. build does not reset the builder.
        return new GalleryItem(context, options);
    }

    /**
     * @param type 이미 선업데이트된 값이 있을 경우 덮어쓰기 한다.
     */
    public final GalleryItemBuilder setType(int type) {
        // count goes up on every call, so calling this twice counts twice even though type keeps
        // only the last value.
        options.count++;
        options.singleAction = type;
        return this;
    }

    /**
     * Animation 여부를 설정한다.
     */
    public final GalleryItemBuilder setAnimated(boolean animated) {
        options.animated = animated;
        return this;
    }

    /**
     * Gallery 내 비디오를 선택할 수 있도록 한다.
     */
    public final GalleryItemBuilder addVideoFromGallery(int order) {
        options.count++;
        // The order argument is not read. The field always receives the same fixed resource id.
        options.sourceType = R.id.show_action_insert_video_from_gallery;
        return this;
    }

    /**
     * 이미 업데이트된 값이 있을 경우 덮어쓰기 한다.
     */
    public final GalleryItemBuilder setMaxCount(int count) {
        // Unlike setType and setLimit, this leaves count unchanged.
        options.multiAction = count;
        return this;
    }

    /**
     * Gallery 내 이미지나 비디오를 선택할 수 있도록 한다.
     */
    public final GalleryItemBuilder addPictureVideoFromGallery(int order) {
        options.sortOrder = R.id.show_action_insert_picture_video_from_gallery;
        return this;
    }

    /**
     * @param limit 이미 선업데이트된 값이 있을 경우 덮어쓰기 한다.
     */
    public final GalleryItemBuilder setLimit(int limit) {
        options.count++;
        options.pageSize = limit;
        return this;
    }

    /**
     * Camera 내 비디오를 촬영할 수 있도록 한다.
     */
    public final GalleryItemBuilder addVideoFromCamera(int order) {
        options.count++;
        options.pageStart = R.id.show_action_insert_video_from_camera;
        return this;
    }

    /**
     * 이미 업데이트된 값이 있을 경우 덮어쓰기 한다.
     */
    public final GalleryItemBuilder setTitleResId(int id) {
        options.mediaTypes = id;
        return this;
    }
}
