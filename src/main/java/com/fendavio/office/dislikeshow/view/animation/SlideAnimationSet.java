/*
 * Builds the eight enter and exit animations for slide transitions, either loaded from animation
 * resources or built as 3D flips. Slots 0 and 1 hold an incoming and an outgoing animation for one
 * direction, and slots 2 and 3 hold them for the opposite direction. Slots 4 to 7 repeat this for
 * vertical movement. Callers read the public array directly; any type other than 1 or 2 leaves
 * every slot null.
 */
package com.fendavio.office.dislikeshow.view.animation;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.estrong.office.document.editor.global.R;

public final class SlideAnimationSet
{

	private SlideAnimationSet(Animation animations[])
	{
		this.animations = animations;
	}

	private static Animation createFlipAnimation(boolean forward, boolean incoming,
			float width, float height)
	{
		boolean reverse = false;
		float fromDegrees = 130F;
		float toDegrees = -130F;
		float centerX = 0.0F;
		float centerY = height / 2.0F;
		// Each branch changes the defaults. Forward incoming turns from 130 to 0 about the right
		// edge. Forward outgoing turns from 0 to -130 about the left edge. Backward incoming turns
		// from -130 to 0 about the left edge. Backward outgoing turns from 0 to 130 about the
		// right edge. Only the outgoing cases set reverse, so they recede into depth while the
		// incoming ones come forward.
		if (forward)
		{
			if (incoming)
			{
				toDegrees = 0.0F;
				centerX = width;
			} else
			{
				reverse = true;
				fromDegrees = 0.0F;
			}
		} else
		if (incoming)
		{
			fromDegrees = -130F;
			toDegrees = 0.0F;
		} else
		{
			reverse = true;
			toDegrees = 130F;
			fromDegrees = 0.0F;
			centerX = width;
		}
		// The view width also serves as the camera depth, so a wider slide is pushed further back.
		// The pivot always sits at half the height.
		Rotate3dAnimation rotate3danimation = new Rotate3dAnimation(fromDegrees, toDegrees, centerX, centerY, width, reverse);
		rotate3danimation.setDuration(500L);
		return rotate3danimation;
	}

	public static SlideAnimationSet create(Context context, int type, int width, int height)
	{
		Animation animations[] = new Animation[8];
		switch (type)
		{
		default:
			break;

		case 1:
			animations[0] = AnimationUtils.loadAnimation(context, R.anim.show_slide_in_right);
			animations[1] = AnimationUtils.loadAnimation(context, R.anim.show_slide_out_left);
			animations[2] = AnimationUtils.loadAnimation(context, R.anim.show_slide_in_left);
			animations[3] = AnimationUtils.loadAnimation(context, R.anim.show_slide_out_right);
			animations[4] = AnimationUtils.loadAnimation(context, R.anim.show_slide_in_bottom);
			animations[5] = AnimationUtils.loadAnimation(context, R.anim.show_slide_out_top);
			animations[6] = AnimationUtils.loadAnimation(context, R.anim.show_slide_in_top);
			animations[7] = AnimationUtils.loadAnimation(context, R.anim.show_slide_out_bottom);
			break;

		case 2:
			animations[0] = createFlipAnimation(true, true, width, height);
			animations[1] = createFlipAnimation(true, false, width, height);
			animations[2] = createFlipAnimation(false, true, width, height);
			animations[3] = createFlipAnimation(false, false, width, height);
			// The vertical slots hold the same Animation instances as the horizontal ones, so both
			// directions share one object and its running state.
			animations[4] = animations[0];
			animations[5] = animations[1];
			animations[6] = animations[2];
			animations[7] = animations[3];
			break;
		}
		return new SlideAnimationSet(animations);
	}

	public final Animation animations[];
}
