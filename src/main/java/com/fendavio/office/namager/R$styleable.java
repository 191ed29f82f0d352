package com.fendavio.office.namager;

/**
 * Index tables for custom view attributes. Each int[] lists attribute resource ids in ascending
 * order, and each matching int constant is a position in that array.
 */
public final class R$styleable {
        /** Attributes that can be used with a SlidingMenu.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #SlidingMenu_behindOffset com.fendavio.office.namager:behindOffset}</code></td><td></td></tr>
       <tr><td><code>{@link #SlidingMenu_behindScrollScale com.fendavio.office.namager:behindScrollScale}</code></td><td></td></tr>
       <tr><td><code>{@link #SlidingMenu_behindWidth com.fendavio.office.namager:behindWidth}</code></td><td></td></tr>
       <tr><td><code>{@link #SlidingMenu_fadeDegree com.fendavio.office.namager:fadeDegree}</code></td><td></td></tr>
       <tr><td><code>{@link #SlidingMenu_fadeEnabled com.fendavio.office.namager:fadeEnabled}</code></td><td></td></tr>
       <tr><td><code>{@link #SlidingMenu_mode com.fendavio.office.namager:mode}</code></td><td></td></tr>
       <tr><td><code>{@link #SlidingMenu_selectorDrawable com.fendavio.office.namager:selectorDrawable}</code></td><td></td></tr>
       <tr><td><code>{@link #SlidingMenu_selectorEnabled com.fendavio.office.namager:selectorEnabled}</code></td><td></td></tr>
       <tr><td><code>{@link #SlidingMenu_shadowDrawable com.fendavio.office.namager:shadowDrawable}</code></td><td></td></tr>
       <tr><td><code>{@link #SlidingMenu_shadowWidth com.fendavio.office.namager:shadowWidth}</code></td><td></td></tr>
       <tr><td><code>{@link #SlidingMenu_touchModeAbove com.fendavio.office.namager:touchModeAbove}</code></td><td></td></tr>
       <tr><td><code>{@link #SlidingMenu_touchModeBehind com.fendavio.office.namager:touchModeBehind}</code></td><td></td></tr>
       <tr><td><code>{@link #SlidingMenu_viewAbove com.fendavio.office.namager:viewAbove}</code></td><td></td></tr>
       <tr><td><code>{@link #SlidingMenu_viewBehind com.fendavio.office.namager:viewBehind}</code></td><td></td></tr>
       </table>
       @see #SlidingMenu_behindOffset
       @see #SlidingMenu_behindScrollScale
       @see #SlidingMenu_behindWidth
       @see #SlidingMenu_fadeDegree
       @see #SlidingMenu_fadeEnabled
       @see #SlidingMenu_mode
       @see #SlidingMenu_selectorDrawable
       @see #SlidingMenu_selectorEnabled
       @see #SlidingMenu_shadowDrawable
       @see #SlidingMenu_shadowWidth
       @see #SlidingMenu_touchModeAbove
       @see #SlidingMenu_touchModeBehind
       @see #SlidingMenu_viewAbove
       @see #SlidingMenu_viewBehind
     */
    public static final int[] SlidingMenu = {
            0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 
            0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 
            0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 
            0x7f01001d, 0x7f01001e
        };
        /**
          <p>This symbol is the offset of the <code>{@link #SlidingMenu}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:behindOffset
        */
        public static final int SlidingMenu_behindOffset = 3;
        /**
          <p>This symbol is the offset of the <code>{@link #SlidingMenu}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:behindScrollScale
        */
        public static final int SlidingMenu_behindScrollScale = 5;
        /**
          <p>This symbol is the offset of the <code>{@link #SlidingMenu}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:behindWidth
        */
        public static final int SlidingMenu_behindWidth = 4;
        /**
          <p>This symbol is the offset of the <code>{@link #SlidingMenu}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:fadeDegree
        */
        public static final int SlidingMenu_fadeDegree = 11;
        /**
          <p>This symbol is the offset of the <code>{@link #SlidingMenu}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:fadeEnabled
        */
        public static final int SlidingMenu_fadeEnabled = 10;
        /**
          <p>This symbol is the offset of the <code>{@link #SlidingMenu}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:mode
        */
        public static final int SlidingMenu_mode = 0;
        /**
          <p>This symbol is the offset of the <code>{@link #SlidingMenu}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:selectorDrawable
        */
        public static final int SlidingMenu_selectorDrawable = 13;
        /**
          <p>This symbol is the offset of the <code>{@link #SlidingMenu}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:selectorEnabled
        */
        public static final int SlidingMenu_selectorEnabled = 12;
        /**
          <p>This symbol is the offset of the <code>{@link #SlidingMenu}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:shadowDrawable
        */
        public static final int SlidingMenu_shadowDrawable = 8;
        /**
          <p>This symbol is the offset of the <code>{@link #SlidingMenu}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:shadowWidth
        */
        public static final int SlidingMenu_shadowWidth = 9;
        /**
          <p>This symbol is the offset of the <code>{@link #SlidingMenu}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:touchModeAbove
        */
        public static final int SlidingMenu_touchModeAbove = 6;
        /**
          <p>This symbol is the offset of the <code>{@link #SlidingMenu}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:touchModeBehind
        */
        public static final int SlidingMenu_touchModeBehind = 7;
        /**
          <p>This symbol is the offset of the <code>{@link #SlidingMenu}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:viewAbove
        */
        public static final int SlidingMenu_viewAbove = 1;
        /**
          <p>This symbol is the offset of the <code>{@link #SlidingMenu}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:viewBehind
        */
        public static final int SlidingMenu_viewBehind = 2;
      /** Attributes that can be used with a ShowSlidingDrawer.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #ShowSlidingDrawer_animationDuration com.fendavio.office.namager:animationDuration}</code></td><td></td></tr>
       <tr><td><code>{@link #ShowSlidingDrawer_closedHandle com.fendavio.office.namager:closedHandle}</code></td><td></td></tr>
       <tr><td><code>{@link #ShowSlidingDrawer_openedHandle com.fendavio.office.namager:openedHandle}</code></td><td></td></tr>
       <tr><td><code>{@link #ShowSlidingDrawer_position com.fendavio.office.namager:position}</code></td><td></td></tr>
       </table>
       @see #ShowSlidingDrawer_animationDuration
       @see #ShowSlidingDrawer_closedHandle
       @see #ShowSlidingDrawer_openedHandle
       @see #ShowSlidingDrawer_position
     */
    public static final int[] ShowSlidingDrawer = {
            0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010
        };
        /**
          <p>This symbol is the offset of the <code>{@link #ShowSlidingDrawer}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:animationDuration
        */
        public static final int ShowSlidingDrawer_animationDuration = 0;
        /**
          <p>This symbol is the offset of the <code>{@link #ShowSlidingDrawer}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:closedHandle
        */
        public static final int ShowSlidingDrawer_closedHandle = 3;
        /**
          <p>This symbol is the offset of the <code>{@link #ShowSlidingDrawer}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:openedHandle
        */
        public static final int ShowSlidingDrawer_openedHandle = 2;
        /**
          <p>This symbol is the offset of the <code>{@link #ShowSlidingDrawer}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:position
        */
        public static final int ShowSlidingDrawer_position = 1;
      /** Attributes that can be used with a FinderView.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #FinderView_mainBackground com.fendavio.office.namager:mainBackground}</code></td><td></td></tr>
       <tr><td><code>{@link #FinderView_nextButtonBackground com.fendavio.office.namager:nextButtonBackground}</code></td><td></td></tr>
       <tr><td><code>{@link #FinderView_optionButtonBackground com.fendavio.office.namager:optionButtonBackground}</code></td><td></td></tr>
       <tr><td><code>{@link #FinderView_optionPopupBackground com.fendavio.office.namager:optionPopupBackground}</code></td><td></td></tr>
       <tr><td><code>{@link #FinderView_optionPopupTextColor com.fendavio.office.namager:optionPopupTextColor}</code></td><td></td></tr>
       <tr><td><code>{@link #FinderView_prevButtonBackground com.fendavio.office.namager:prevButtonBackground}</code></td><td></td></tr>
       <tr><td><code>{@link #FinderView_textViewBackground com.fendavio.office.namager:textViewBackground}</code></td><td></td></tr>
       <tr><td><code>{@link #FinderView_textViewColor com.fendavio.office.namager:textViewColor}</code></td><td></td></tr>
       <tr><td><code>{@link #FinderView_textViewHintColor com.fendavio.office.namager:textViewHintColor}</code></td><td></td></tr>
       <tr><td><code>{@link #FinderView_visibleFindIcon com.fendavio.office.namager:visibleFindIcon}</code></td><td></td></tr>
       </table>
       @see #FinderView_mainBackground
       @see #FinderView_nextButtonBackground
       @see #FinderView_optionButtonBackground
       @see #FinderView_optionPopupBackground
       @see #FinderView_optionPopupTextColor
       @see #FinderView_prevButtonBackground
       @see #FinderView_textViewBackground
       @see #FinderView_textViewColor
       @see #FinderView_textViewHintColor
       @see #FinderView_visibleFindIcon
     */
    public static final int[] FinderView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 
            0x7f010008, 0x7f010009
        };
        /**
          <p>This symbol is the offset of the <code>{@link #FinderView}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:mainBackground
        */
        public static final int FinderView_mainBackground = 0;
        /**
          <p>This symbol is the offset of the <code>{@link #FinderView}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:nextButtonBackground
        */
        public static final int FinderView_nextButtonBackground = 3;
        /**
          <p>This symbol is the offset of the <code>{@link #FinderView}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:optionButtonBackground
        */
        public static final int FinderView_optionButtonBackground = 4;
        /**
          <p>This symbol is the offset of the <code>{@link #FinderView}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:optionPopupBackground
        */
        public static final int FinderView_optionPopupBackground = 8;
        /**
          <p>This symbol is the offset of the <code>{@link #FinderView}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:optionPopupTextColor
        */
        public static final int FinderView_optionPopupTextColor = 9;
        /**
          <p>This symbol is the offset of the <code>{@link #FinderView}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:prevButtonBackground
        */
        public static final int FinderView_prevButtonBackground = 2;
        /**
          <p>This symbol is the offset of the <code>{@link #FinderView}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:textViewBackground
        */
        public static final int FinderView_textViewBackground = 1;
        /**
          <p>This symbol is the offset of the <code>{@link #FinderView}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:textViewColor
        */
        public static final int FinderView_textViewColor = 6;
        /**
          <p>This symbol is the offset of the <code>{@link #FinderView}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:textViewHintColor
        */
        public static final int FinderView_textViewHintColor = 7;
        /**
          <p>This symbol is the offset of the <code>{@link #FinderView}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:visibleFindIcon
        */
        public static final int FinderView_visibleFindIcon = 5;
      /** Attributes that can be used with a ColorFilteredImageView.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #ColorFilteredImageView_android_src android:src}</code></td><td></td></tr>
       <tr><td><code>{@link #ColorFilteredImageView_colorFilterMode com.fendavio.office.namager:colorFilterMode}</code></td><td>color filter mode</td></tr>
       <tr><td><code>{@link #ColorFilteredImageView_pressedColor com.fendavio.office.namager:pressedColor}</code></td><td>color when the view is pressed</td></tr>
       <tr><td><code>{@link #ColorFilteredImageView_skipColorFilter com.fendavio.office.namager:skipColorFilter}</code></td><td>skip color filter</td></tr>
       </table>
       @see #ColorFilteredImageView_colorFilterMode
       @see #ColorFilteredImageView_pressedColor
       @see #ColorFilteredImageView_skipColorFilter
       @see #ColorFilteredImageView_android_src
     */
    public static final int[] ColorFilteredImageView = {
            0x01010119, 0x7f01001f, 0x7f010020, 0x7f010021
        };
        /**
          <p>This symbol is the offset of the <code>{@link #ColorFilteredImageView}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name android:src
        */
        public static final int ColorFilteredImageView_android_src = 0;
        /**
          <p>This symbol is the offset of the <code>{@link #ColorFilteredImageView}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:colorFilterMode
        */
        public static final int ColorFilteredImageView_colorFilterMode = 1;
        /**
          <p>This symbol is the offset of the <code>{@link #ColorFilteredImageView}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:pressedColor
        */
        public static final int ColorFilteredImageView_pressedColor = 2;
        /**
         * skip color filter
          <p>This symbol is the offset of the <code>{@link #ColorFilteredImageView}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:skipColorFilter
        */
        public static final int ColorFilteredImageView_skipColorFilter = 3;
      /** Attributes that can be used with a common_colorFilteredImageView.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #common_colorFilteredImageView_common_colorFilterMode com.fendavio.office.namager:common_colorFilterMode}</code></td><td>color filter mode</td></tr>
       <tr><td><code>{@link #common_colorFilteredImageView_common_pressedColor com.fendavio.office.namager:common_pressedColor}</code></td><td>color when the view is pressed</td></tr>
       <tr><td><code>{@link #common_colorFilteredImageView_common_skipColorFilter com.fendavio.office.namager:common_skipColorFilter}</code></td><td>skip color filter</td></tr>
       </table>
       @see #common_colorFilteredImageView_common_colorFilterMode
       @see #common_colorFilteredImageView_common_pressedColor
       @see #common_colorFilteredImageView_common_skipColorFilter
     */
    public static final int[] common_colorFilteredImageView = {
            0x7f01000a, 0x7f01000b, 0x7f01000c
        };
        /**
          <p>This symbol is the offset of the <code>{@link #common_colorFilteredImageView}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:common_colorFilterMode
        */
        public static final int common_colorFilteredImageView_common_colorFilterMode = 0;
        /**
          <p>This symbol is the offset of the <code>{@link #common_colorFilteredImageView}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:common_pressedColor
        */
        public static final int common_colorFilteredImageView_common_pressedColor = 1;
        /**
          <p>This symbol is the offset of the <code>{@link #common_colorFilteredImageView}</code>
          attribute's value that can be used in a call to TypedArray.getValue().
          @attr name com.fendavio.office.namager:common_skipColorFilter
        */
        public static final int common_colorFilteredImageView_common_skipColorFilter = 2;
    }
