package com.tellavo.shine;

public final class R {
    public static final class style {
		public static final int AnimFade2 = 0x7f0b001d;
		public static final int Animation_Activity_Translucent_Style = 0x7f0b000b;
		public static final int AppBaseTheme = 0x7f0b0001;
		public static final int AppTheme = 0x7f0b0002;
		public static final int CustomAlertDialog = 0x7f0b0000;
		public static final int CustomizedWindowTitleBackground = 0x7f0b0020;
		public static final int Dialog = 0x7f0b0006;
		public static final int MyDialog = 0x7f0b001f;
		public static final int MyDialogStyle = 0x7f0b001e;
		public static final int NPWidget = 0x7f0b0022;
		public static final int NPWidget_Holo_Light_NumberPicker = 0x7f0b0025;
		public static final int NPWidget_Holo_NumberPicker = 0x7f0b0024;
		public static final int NPWidget_NumberPicker = 0x7f0b0023;
		public static final int PhotoAlbumsActivity = 0x7f0b000a;
		public static final int SampleTheme = 0x7f0b0026;
		public static final int SampleTheme_Light = 0x7f0b0027;
		public static final int chat_content_date_style = 0x7f0b001b;
		public static final int chat_text_date_style = 0x7f0b0019;
		public static final int chat_text_name_style = 0x7f0b001a;
		public static final int dailyClothes_bottom_style = 0x7f0b0014;
		public static final int dialog_tran = 0x7f0b0003;
		public static final int dialog_untran = 0x7f0b0004;
		public static final int home_ask_top = 0x7f0b000f;
		public static final int home_top = 0x7f0b000e;
		public static final int horizontal_slide = 0x7f0b001c;
		public static final int infoDialog = 0x7f0b0008;
		public static final int interval_style = 0x7f0b0013;
		public static final int iofo_style = 0x7f0b0015;
		public static final int iofo_style_black = 0x7f0b0016;
		public static final int mystyle = 0x7f0b0005;
		public static final int setting_text = 0x7f0b000c;
		public static final int setting_text2 = 0x7f0b000d;
		public static final int shadow_style = 0x7f0b0017;
		public static final int shareDialog = 0x7f0b0007;
		public static final int shareStyle = 0x7f0b0009;
		public static final int shine_fonts = 0x7f0b0018;
		public static final int text_style = 0x7f0b0010;
		public static final int text_style2 = 0x7f0b0011;
		public static final int text_style3 = 0x7f0b0012;
		public static final int titlebarstyle = 0x7f0b0021;
	}
	public static final class styleable {
		/**
		 * Attributes of a PullToRefresh view.
		 */
		public static final int[] PullToRefresh = {
			0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
			0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b,
			0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f,
			0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023,
			0x7f010024, 0x7f010025, 0x7f010026
		};
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#ptrAdapterViewBackground}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		  @attr name com.tellavo.shine:ptrAdapterViewBackground
		*/
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#ptrAnimationStyle}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		  @attr name com.tellavo.shine:ptrAnimationStyle
		*/
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#ptrDrawable}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		  @attr name com.tellavo.shine:ptrDrawable
		*/
		public static final int PullToRefresh_ptrDrawable = 6;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#ptrDrawableBottom}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		  @attr name com.tellavo.shine:ptrDrawableBottom
		*/
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#ptrDrawableEnd}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		  @attr name com.tellavo.shine:ptrDrawableEnd
		*/
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#ptrDrawableStart}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		  @attr name com.tellavo.shine:ptrDrawableStart
		*/
		public static final int PullToRefresh_ptrDrawableStart = 7;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#ptrDrawableTop}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		  @attr name com.tellavo.shine:ptrDrawableTop
		*/
		public static final int PullToRefresh_ptrDrawableTop = 17;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#ptrHeaderBackground}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		  @attr name com.tellavo.shine:ptrHeaderBackground
		*/
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#ptrHeaderSubTextColor}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		  @attr name com.tellavo.shine:ptrHeaderSubTextColor
		*/
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#ptrHeaderTextAppearance}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		  @attr name com.tellavo.shine:ptrHeaderTextAppearance
		*/
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#ptrHeaderTextColor}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		  @attr name com.tellavo.shine:ptrHeaderTextColor
		*/
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#ptrListViewExtrasEnabled}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		  @attr name com.tellavo.shine:ptrListViewExtrasEnabled
		*/
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#ptrMode}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		  @attr name com.tellavo.shine:ptrMode
		*/
		public static final int PullToRefresh_ptrMode = 4;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#ptrOverScroll}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		  @attr name com.tellavo.shine:ptrOverScroll
		*/
		public static final int PullToRefresh_ptrOverScroll = 9;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#ptrRefreshableViewBackground}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		  @attr name com.tellavo.shine:ptrRefreshableViewBackground
		*/
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#ptrRotateDrawableWhilePulling}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		  @attr name com.tellavo.shine:ptrRotateDrawableWhilePulling
		*/
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#ptrScrollingWhileRefreshingEnabled}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		  @attr name com.tellavo.shine:ptrScrollingWhileRefreshingEnabled
		*/
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#ptrShowIndicator}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		  @attr name com.tellavo.shine:ptrShowIndicator
		*/
		public static final int PullToRefresh_ptrShowIndicator = 5;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#ptrSubHeaderTextAppearance}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		  @attr name com.tellavo.shine:ptrSubHeaderTextAppearance
		*/
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		/**
		 * Attributes of a StaggeredGridView.
		 */
		public static final int[] StaggeredGridView = {
			0x7f010027, 0x7f010028
		};
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#drawSelectorOnTop}
		  attribute's value can be found in the {@link #StaggeredGridView} array.
		  @attr name com.tellavo.shine:drawSelectorOnTop
		*/
		public static final int StaggeredGridView_drawSelectorOnTop = 0;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#numColumns}
		  attribute's value can be found in the {@link #StaggeredGridView} array.
		  @attr name com.tellavo.shine:numColumns
		*/
		public static final int StaggeredGridView_numColumns = 1;
		/**
		 * Attributes of an ArcMenu.
		 */
		public static final int[] ArcMenu = {
			0x7f010001
		};
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#radius}
		  attribute's value can be found in the {@link #ArcMenu} array.
		  @attr name com.tellavo.shine:radius
		*/
		public static final int ArcMenu_radius = 0;
		/**
		 * Attributes for FlowLayout LayoutParams.
		 */
		public static final int[] FlowLayout_LayoutParams = {
			0x7f010011, 0x7f010012, 0x7f010013
		};
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#layout_horizontalSpacing}
		  attribute's value can be found in the {@link #FlowLayout_LayoutParams} array.
		  @attr name com.tellavo.shine:layout_horizontalSpacing
		*/
		public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#layout_newLine}
		  attribute's value can be found in the {@link #FlowLayout_LayoutParams} array.
		  @attr name com.tellavo.shine:layout_newLine
		*/
		public static final int FlowLayout_LayoutParams_layout_newLine = 0;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#layout_verticalSpacing}
		  attribute's value can be found in the {@link #FlowLayout_LayoutParams} array.
		  @attr name com.tellavo.shine:layout_verticalSpacing
		*/
		public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 2;
		/**
		 * FlowLayout attributes.
		 */
		public static final int[] FlowLayout = {
			0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010
		};
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#debugDraw}
		  attribute's value can be found in the {@link #FlowLayout} array.
		  @attr name com.tellavo.shine:debugDraw
		*/
		public static final int FlowLayout_debugDraw = 3;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#horizontalSpacing}
		  attribute's value can be found in the {@link #FlowLayout} array.
		  @attr name com.tellavo.shine:horizontalSpacing
		*/
		public static final int FlowLayout_horizontalSpacing = 0;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#orientation}
		  attribute's value can be found in the {@link #FlowLayout} array.
		  @attr name com.tellavo.shine:orientation
		*/
		public static final int FlowLayout_orientation = 2;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#verticalSpacing}
		  attribute's value can be found in the {@link #FlowLayout} array.
		  @attr name com.tellavo.shine:verticalSpacing
		*/
		public static final int FlowLayout_verticalSpacing = 1;
		/**
		 * Attributes of a HorizontalListView.
		 */
		public static final int[] HorizontalListView = {
			0x010100e0, 0x01010129, 0x010103a5, 0x7f010000
		};
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#dividerWidth}
		  attribute's value can be found in the {@link #HorizontalListView} array.
		  @attr name com.tellavo.shine:dividerWidth
		*/
		public static final int HorizontalListView_dividerWidth = 3;
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#divider}
		  attribute's value can be found in the {@link #HorizontalListView} array.
		  @attr name android:divider
		*/
		public static final int HorizontalListView_android_divider = 1;
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#fadingEdgeLength}
		  attribute's value can be found in the {@link #HorizontalListView} array.
		  @attr name android:fadingEdgeLength
		*/
		public static final int HorizontalListView_android_fadingEdgeLength = 0;
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#requiresFadingEdge}
		  attribute's value can be found in the {@link #HorizontalListView} array.
		  @attr name android:requiresFadingEdge
		*/
		public static final int HorizontalListView_android_requiresFadingEdge = 2;
		/**
		 * Attributes that can be used with a NumberPicker.
		 */
		public static final int[] NumberPicker = {
			0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
			0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
			0x7f01000a, 0x7f01000b, 0x7f01002a, 0x7f01002b,
			0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f,
			0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033
		};
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#internalLayout}
		  attribute's value can be found in the {@link #NumberPicker} array.

		  @attr name com.tellavo.shine:internalLayout
		*/
		public static final int NumberPicker_internalLayout = 18;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#internalMaxHeight}
		  attribute's value can be found in the {@link #NumberPicker} array.

		  @attr name com.tellavo.shine:internalMaxHeight
		*/
		public static final int NumberPicker_internalMaxHeight = 15;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#internalMaxWidth}
		  attribute's value can be found in the {@link #NumberPicker} array.

		  @attr name com.tellavo.shine:internalMaxWidth
		*/
		public static final int NumberPicker_internalMaxWidth = 17;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#internalMinHeight}
		  attribute's value can be found in the {@link #NumberPicker} array.

		  @attr name com.tellavo.shine:internalMinHeight
		*/
		public static final int NumberPicker_internalMinHeight = 14;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#internalMinWidth}
		  attribute's value can be found in the {@link #NumberPicker} array.

		  @attr name com.tellavo.shine:internalMinWidth
		*/
		public static final int NumberPicker_internalMinWidth = 16;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#isEnable}
		  attribute's value can be found in the {@link #NumberPicker} array.

		  @attr name com.tellavo.shine:isEnable
		*/
		public static final int NumberPicker_isEnable = 9;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#itemNumber}
		  attribute's value can be found in the {@link #NumberPicker} array.

		  @attr name com.tellavo.shine:itemNumber
		*/
		public static final int NumberPicker_itemNumber = 5;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#lineColor}
		  attribute's value can be found in the {@link #NumberPicker} array.

		  @attr name com.tellavo.shine:lineColor
		*/
		public static final int NumberPicker_lineColor = 6;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#maskHight}
		  attribute's value can be found in the {@link #NumberPicker} array.

		  @attr name com.tellavo.shine:maskHight
		*/
		public static final int NumberPicker_maskHight = 7;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#noEmpty}
		  attribute's value can be found in the {@link #NumberPicker} array.

		  @attr name com.tellavo.shine:noEmpty
		*/
		public static final int NumberPicker_noEmpty = 8;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#normalTextColor}
		  attribute's value can be found in the {@link #NumberPicker} array.

		  @attr name com.tellavo.shine:normalTextColor
		*/
		public static final int NumberPicker_normalTextColor = 0;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#normalTextSize}
		  attribute's value can be found in the {@link #NumberPicker} array.

		  @attr name com.tellavo.shine:normalTextSize
		*/
		public static final int NumberPicker_normalTextSize = 1;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#selecredTextColor}
		  attribute's value can be found in the {@link #NumberPicker} array.

		  @attr name com.tellavo.shine:selecredTextColor
		*/
		public static final int NumberPicker_selecredTextColor = 2;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#selecredTextSize}
		  attribute's value can be found in the {@link #NumberPicker} array.

		  @attr name com.tellavo.shine:selecredTextSize
		*/
		public static final int NumberPicker_selecredTextSize = 3;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#selectionDivider}
		  attribute's value can be found in the {@link #NumberPicker} array.

		  @attr name com.tellavo.shine:selectionDivider
		*/
		public static final int NumberPicker_selectionDivider = 11;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#selectionDividerHeight}
		  attribute's value can be found in the {@link #NumberPicker} array.

		  @attr name com.tellavo.shine:selectionDividerHeight
		*/
		public static final int NumberPicker_selectionDividerHeight = 12;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#selectionDividersDistance}
		  attribute's value can be found in the {@link #NumberPicker} array.

		  @attr name com.tellavo.shine:selectionDividersDistance
		*/
		public static final int NumberPicker_selectionDividersDistance = 13;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#solidColor}
		  attribute's value can be found in the {@link #NumberPicker} array.

		  @attr name com.tellavo.shine:solidColor
		*/
		public static final int NumberPicker_solidColor = 10;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#unitHight}
		  attribute's value can be found in the {@link #NumberPicker} array.

		  @attr name com.tellavo.shine:unitHight
		*/
		public static final int NumberPicker_unitHight = 4;
		/**
		  <p>This symbol is the offset where the {@link com.tellavo.shine.R.attr#virtualButtonPressedDrawable}
		  attribute's value can be found in the {@link #NumberPicker} array.

		  @attr name com.tellavo.shine:virtualButtonPressedDrawable
		*/
		public static final int NumberPicker_virtualButtonPressedDrawable = 19;
	};
}
