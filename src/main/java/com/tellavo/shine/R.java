package com.tellavo.shine;

public final class R {
    public static final class anim {
		public static final int activity_enter 					= 0x7f040000;
		public static final int activity_exit					= 0x7f040001;
		
		public static final int dialog_enter					= 0x7f040002;
		public static final int dialog_exit						= 0x7f040003;
		
		public static final int loading 						= 0x7f040004;

		public static final int share_dialog_enter 				= 0x7f040005;
		public static final int share_dialog_exit 				= 0x7f040006;

		public static final int slide_in_from_left				= 0x7f040007;
		public static final int slide_in_from_right				= 0x7f040008;
		public static final int slide_out_to_left 				= 0x7f040009;
		public static final int slide_out_to_right 				= 0x7f04000a;

		public static final int voice_from_icon 				= 0x7f04000b;
		public static final int voice_to_icon 					= 0x7f04000c;

    }
    public static final class attr {
        public static final int dividerWidth=0x7f010000;
        public static final int normalTextColor=0x7f010002;
        public static final int normalTextSize=0x7f010003;
        public static final int radius=0x7f010001;
        public static final int selecredTextColor=0x7f010004;
        public static final int selecredTextSize=0x7f010005;
        public static final int unitHight=0x7f010006;
        public static final int itemNumber=0x7f010007;
        public static final int lineColor=0x7f010008;
        public static final int maskHight=0x7f010009;
        public static final int noEmpty=0x7f01000a;
        public static final int isEnable=0x7f01000b;
        public static final int fontStyle=0x7f01000c;
        public static final int horizontalSpacing=0x7f01000d;
        public static final int verticalSpacing=0x7f01000e;
        public static final int orientation=0x7f01000f;
        public static final int layout_newLine=0x7f010011;
        public static final int layout_horizontalSpacing=0x7f010012;
        public static final int layout_verticalSpacing=0x7f010013;
        public static final int ptrRefreshableViewBackground=0x7f010014;
        public static final int ptrHeaderBackground=0x7f010015;
        public static final int ptrHeaderTextColor=0x7f010016;
        public static final int ptrHeaderSubTextColor=0x7f010017;
        public static final int ptrMode=0x7f010018;
        public static final int ptrShowIndicator=0x7f010019;
        public static final int ptrDrawable=0x7f01001a;
        public static final int ptrDrawableStart=0x7f01001b;
        public static final int ptrDrawableEnd=0x7f01001c;
        public static final int ptrOverScroll=0x7f01001d;
        public static final int ptrHeaderTextAppearance=0x7f01001e;
        public static final int ptrSubHeaderTextAppearance=0x7f01001f;
        public static final int ptrAnimationStyle=0x7f010020;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f010021;
        public static final int ptrListViewExtrasEnabled=0x7f010022;
        public static final int ptrRotateDrawableWhilePulling=0x7f010023;
        public static final int ptrAdapterViewBackground=0x7f010024;
        public static final int ptrDrawableTop=0x7f010025;
        public static final int ptrDrawableBottom=0x7f010026;
        public static final int drawSelectorOnTop=0x7f010027;
        public static final int numColumns=0x7f010028;
        public static final int numberPickerStyle=0x7f010029;
        public static final int solidColor=0x7f01002a;
        public static final int selectionDivider=0x7f01002b;
        public static final int selectionDividerHeight=0x7f01002c;
        public static final int selectionDividersDistance=0x7f01002d;
        public static final int internalMinHeight=0x7f01002e;
        public static final int internalMaxHeight=0x7f01002f;
        public static final int internalMinWidth=0x7f010030;
        public static final int internalMaxWidth=0x7f010031;
        public static final int internalLayout=0x7f010032;
        public static final int virtualButtonPressedDrawable=0x7f010033;
        public static final int debugDraw=0x7f010010;
    }
    public static final class color {
    	public static final int frame_util_color_id_0 		= 0x7f070000; 
    	public static final int download_apk_progress_bg 	= 0x7f070001; 
    	public static final int download_apk_progress_fg 	= 0x7f070002; 
    	public static final int download_apk_bg 			= 0x7f070003; 
    	public static final int download_apk_txt 			= 0x7f070004; 
    	public static final int found_txtcolor 				= 0x7f070005; 
    	public static final int found_bg 					= 0x7f070006; 
    	public static final int txt_color 					= 0x7f070007; 
    	public static final int transparent 				= 0x7f070008; 
    	public static final int clipview 					= 0x7f07000c;
    	public static final int clip_txt 					= 0x7f070009;
    	public static final int select 						= 0x7f07000b; 
    	public static final int clip_select 				= 0x7f07000a; 
    	public static final int black						= 0x7f07000d;
    	public static final int describe 					= 0x7f07000e; 
    	public static final int describe_2 					= 0x7f07000f; 
    	public static final int brand_title 				= 0x7f070010; 
    	public static final int brand_line 					= 0x7f070011; 
    	public static final int choess_color_txt 			= 0x7f070012; 
    	public static final int choess_color_bg 			= 0x7f070013; 
    	public static final int details_connection 			= 0x7f070014; 
    	public static final int shadow_color 				= 0x7f070015; 
    	public static final int info_color 					= 0x7f070016; 
    	public static final int red_color 					= 0x7f070017; 
    	public static final int add_line_color 				= 0x7f070018; 
    	public static final int guide_type_1 				= 0x7f070019; 
    	public static final int detail_graybutton_bg_normal = 0x7f07001a; 
    	public static final int detail_graybutton_bg_press 	= 0x7f07001b; 
    	public static final int sw_re 						= 0x7f07001d; 
    	public static final int orange 						= 0x7f07001c; 
    	public static final int blue 						= 0x7f07001e; 
    	public static final int C2C2C2 						= 0x7f07001f; 
    	public static final int tran_f 						= 0x7f070020; 
    	public static final int jifen 						= 0x7f070021; 
    	public static final int tb_munion_item_force 		= 0x7f070022; 
    	public static final int clip_bottom 				= 0x7f070023; 
    	public static final int main_top_title 				= 0x7f070024; 
       	public static final int selector_id_blue			= 0x7f070025; 
    	public static final int selector_id_brown 			= 0x7f070026; 
    	public static final int selector_id_green 			= 0x7f070027; 
    	public static final int selector_id_listview 		= 0x7f070028; 
    	public static final int selector_id_purple 			= 0x7f070029; 
    	public static final int selector_id_red 			= 0x7f07002a; 
    	public static final int  selector_id_yellow 		= 0x7f07002b; 
    	public static final int  setting_id_red 			= 0x7f07002c; 
    	
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
        
        public static final int loading_view_progress_size=0x7f080002;
        public static final int loading_view_margin_layout=0x7f080003;
        public static final int loading_view_margin_right=0x7f080004;
        
        public static final int height_top_bar=0x7f080005;
        public static final int height_row_weixin=0x7f080007;
        public static final int padding_search_bar=0x7f080006;
        
        public static final int size_avatar=0x7f080008;
        public static final int margin_chat_activity=0x7f080009;
        public static final int field_textsize=0x7f08000a;
        public static final int field_margin_right=0x7f08000b;
        public static final int call_button_padding_vertical=0x7f08000c;
        public static final int call_button_padding_left=0x7f08000d;
        public static final int call_button_padding_right=0x7f08000e;
        public static final int sidebar_text_size=0x7f08000f;
        public static final int image_thumbnail_size = 2131230736;
        public static final int image_thumbnail_spacing = 2131230737;
        
        public static final int x1 = 2131230738;
        public static final int x2 = 2131230739;
        public static final int x3 = 2131230740;
        public static final int x4 = 2131230741;
        public static final int x10 = 2131230747;
        public static final int x11 = 2131230748;
        public static final int x12 = 2131230749;
        public static final int x13 = 2131230750;
        public static final int x14 = 2131230751;
        public static final int x15 = 2131230752;
        public static final int x16 = 2131230753;
        public static final int x17 = 2131230754;
        public static final int x18 = 2131230755;
        public static final int x19 = 2131230756;
        public static final int x20 = 2131230757;
        public static final int x21 = 2131230758;
        public static final int x22 = 2131230759;
        public static final int x23 = 2131230760;
        public static final int x24 = 2131230761;
        public static final int x25 = 2131230762;
        public static final int x26 = 2131230763;
        public static final int x27 = 2131230764;
        public static final int x28 = 2131230765;
        public static final int x29 = 2131230766;
        public static final int x30 = 2131230767;
        public static final int x31 = 2131230768;
        public static final int x32 = 2131230769;
        public static final int x33 = 2131230770;
        public static final int x34 = 2131230771;
        public static final int x35 = 2131230772;
        public static final int x36 = 2131230773;
        public static final int x37 = 2131230774;
        public static final int x38 = 2131230775;
        public static final int x39 = 2131230776;
        public static final int x40 = 2131230777;
        public static final int x41 = 2131230778;
        public static final int x42 = 2131230779;
        public static final int x43 = 2131230780;
        public static final int x44 = 2131230781;
        public static final int x45 = 2131230782;

        public static final int x100 = 2131230837;
        public static final int x101 = 2131230838;
        public static final int x102 = 2131230839;
        public static final int x103 = 2131230840;
        public static final int x104 = 2131230841;
        public static final int x105 = 2131230842;
        public static final int x106 = 2131230843;
        public static final int x107 = 2131230844;
        public static final int x108 = 2131230845;
        public static final int x109 = 2131230846;
        public static final int x110 = 2131230847;
        public static final int x111 = 2131230848;
        public static final int x112 = 2131230849;
        public static final int x113 = 2131230850;
        public static final int x114 = 2131230851;
        public static final int x115 = 2131230852;
        public static final int x116 = 2131230853;
        public static final int x117 = 2131230854;
        public static final int x118 = 2131230855;
        public static final int x119 = 2131230856;
        
        public static final int x120 = 2131230857;
        public static final int x121 = 2131230858;
        public static final int x122 = 2131230859;
        public static final int x123 = 2131230860;
        public static final int x124 = 2131230861;
        public static final int x125 = 2131230862;
        public static final int x126 = 2131230863;
        public static final int x127 = 2131230864;
        public static final int x128 = 2131230865;
        public static final int x129 = 2131230866;
        public static final int x130 = 2131230867;
        public static final int x131 = 2131230868;
        public static final int x132 = 2131230869;
        public static final int x133 = 2131230870;
        public static final int x134 = 2131230871;
        public static final int x135 = 2131230872;
        public static final int x136 = 2131230873;
        public static final int x137 = 2131230874;
        public static final int x138 = 2131230875;
        public static final int x139 = 2131230876;
        
        public static final int x140 = 2131230877;
        public static final int x141 = 2131230878;
        public static final int x142 = 2131230879;
        public static final int x143 = 2131230880;
        public static final int x144 = 2131230881;
        public static final int x145 = 2131230882;
        public static final int x146 = 2131230883;
        public static final int x147 = 2131230884;
        public static final int x148 = 2131230885;
        public static final int x149 = 2131230886;
        public static final int x150 = 2131230887;
        public static final int x151 = 2131230888;
        public static final int x152 = 2131230889;
        public static final int x153 = 2131230890;
        public static final int x154 = 2131230891;
        public static final int x155 = 2131230892;
        public static final int x156 = 2131230893;
        public static final int x157 = 2131230894;
        public static final int x158 = 2131230895;
        public static final int x159 = 2131230896;
        
        public static final int x160 = 2131230897;
        public static final int x161 = 2131230898;
        public static final int x162 = 2131230899;
        public static final int x163 = 2131230900;
        public static final int x164 = 2131230901;
        public static final int x165 = 2131230902;
        public static final int x166 = 2131230903;
        public static final int x167 = 2131230904;
        public static final int x168 = 2131230905;
        public static final int x169 = 2131230906;
        public static final int x170 = 2131230907;
        public static final int x171 = 2131230908;
        public static final int x172 = 2131230909;
        public static final int x173 = 2131230910;
        public static final int x174 = 2131230911;
        public static final int x175 = 2131230912;
        public static final int x176 = 2131230913;
        public static final int x177 = 2131230914;
        public static final int x178 = 2131230915;
        public static final int x179 = 2131230916;
        
        public static final int x180 = 2131230917;
        public static final int x181 = 2131230918;
        public static final int x182 = 2131230919;
        public static final int x183 = 2131230920;
        public static final int x184 = 2131230921;
        public static final int x185 = 2131230922;
        public static final int x186 = 2131230923;
        public static final int x187 = 2131230924;
        public static final int x188 = 2131230925;
        public static final int x189 = 2131230926;
        public static final int x190 = 2131230927;
        public static final int x191 = 2131230928;
        public static final int x192 = 2131230929;
        public static final int x193 = 2131230930;
        public static final int x194 = 2131230931;
        public static final int x195 = 2131230932;
        public static final int x196 = 2131230933;
        public static final int x197 = 2131230934;
        public static final int x198 = 2131230935;
        public static final int x199 = 2131230936;
        

        public static final int x200 = 2131230937;
        public static final int x201 = 2131230938;
        public static final int x202 = 2131230939;
        public static final int x203 = 2131230940;
        public static final int x204 = 2131230941;
        public static final int x205 = 2131230942;
        public static final int x206 = 2131230943;
        public static final int x207 = 2131230944;
        public static final int x208 = 2131230945;
        public static final int x209 = 2131230946;
        public static final int x210 = 2131230947;
        public static final int x211 = 2131230948;
        public static final int x212 = 2131230949;
        public static final int x213 = 2131230950;
        public static final int x214 = 2131230951;
        public static final int x215 = 2131230952;
        public static final int x216 = 2131230953;
        public static final int x217 = 2131230954;
        public static final int x218 = 2131230955;
        public static final int x219 = 2131230956;
        
        public static final int x220 = 2131230957;
        public static final int x221 = 2131230958;
        public static final int x222 = 2131230959;
        public static final int x223 = 2131230960;
        public static final int x224 = 2131230961;
        public static final int x225 = 2131230962;
        public static final int x226 = 2131230963;
        public static final int x227 = 2131230964;
        public static final int x228 = 2131230965;
        public static final int x229 = 2131230966;
        public static final int x230 = 2131230967;
        public static final int x231 = 2131230968;
        public static final int x232 = 2131230969;
        public static final int x233 = 2131230970;
        public static final int x234 = 2131230971;
        public static final int x235 = 2131230972;
        public static final int x236 = 2131230973;
        public static final int x237 = 2131230974;
        public static final int x238 = 2131230975;
        public static final int x239 = 2131230976;
        
        public static final int x240 = 2131230977;
        public static final int x241 = 2131230978;
        public static final int x242 = 2131230979;
        public static final int x243 = 2131230980;
        public static final int x244 = 2131230981;
        public static final int x245 = 2131230982;
        public static final int x246 = 2131230983;
        public static final int x247 = 2131230984;
        public static final int x248 = 2131230985;
        public static final int x249 = 2131230986;
        public static final int x250 = 2131230987;
        public static final int x251 = 2131230988;
        public static final int x252 = 2131230989;
        public static final int x253 = 2131230990;
        public static final int x254 = 2131230991;
        public static final int x255 = 2131230992;
        public static final int x256 = 2131230993;
        public static final int x257 = 2131230994;
        public static final int x258 = 2131230995;
        public static final int x259 = 2131230996;
        
        public static final int x260 = 2131230997;
        public static final int x261 = 2131230998;
        public static final int x262 = 2131230999;
        public static final int x263 = 2131231000;
        public static final int x264 = 2131231001;
        public static final int x265 = 2131231002;
        public static final int x266 = 2131231003;
        public static final int x267 = 2131231004;
        public static final int x268 = 2131231005;
        public static final int x269 = 2131231006;
        public static final int x270 = 2131231007;
        public static final int x271 = 2131231008;
        public static final int x272 = 2131231009;
        public static final int x273 = 2131231010;
        public static final int x274 = 2131231011;
        public static final int x275 = 2131231012;
        public static final int x276 = 2131231013;
        public static final int x277 = 2131231014;
        public static final int x278 = 2131231015;
        public static final int x279 = 2131231016;
        public static final int x280 = 2131231017;
        public static final int x281 = 2131231018;
        public static final int x282 = 2131231019;
        public static final int x283 = 2131231020;
        public static final int x284 = 2131231021;
        public static final int x285 = 2131231022;
        public static final int x286 = 2131231023;
        public static final int x287 = 2131231024;
        public static final int x288 = 2131231025;
        public static final int x289 = 2131231026;
        
        
        public static final int x290 = 2131231027;
        public static final int x291 = 2131231028;
        public static final int x292 = 2131231029;
        public static final int x293 = 2131231030;
        public static final int x294 = 2131231031;
        public static final int x295 = 2131231032;
        public static final int x296 = 2131231033;
        public static final int x297 = 2131231034;
        public static final int x298 = 2131231035;
        public static final int x299 = 2131231036;
        public static final int x300 = 2131231037;
        public static final int x301 = 2131231038;
        public static final int x302 = 2131231039;
        public static final int x303 = 2131231040;
        public static final int x304 = 2131231041;
        public static final int x305 = 2131231042;
        public static final int x306 = 2131231043;
        public static final int x307 = 2131231044;
        public static final int x308 = 2131231045;
        public static final int x309 = 2131231046;
        
        public static final int x310 = 2131231047;
        public static final int x311 = 2131231048;
        public static final int x312 = 2131231049;
        public static final int x313 = 2131231050;
        public static final int x314 = 2131231051;
        public static final int x315 = 2131231052;
        public static final int x316 = 2131231053;
        public static final int x317 = 2131231054;
        public static final int x318 = 2131231055;
        public static final int x319 = 2131231056;
        
        public static final int x320 = 2131231057;
        public static final int x321 = 2131231058;
        public static final int x322 = 2131231059;
        public static final int x323 = 2131231060;
        public static final int x324 = 2131231061;
        public static final int x325 = 2131231062;
        public static final int x326 = 2131231063;
        public static final int x327 = 2131231064;
        public static final int x328 = 2131231065;
        public static final int x329 = 2131231066;
        
        public static final int x330 = 2131231067;
        public static final int x331 = 2131231068;
        public static final int x332 = 2131231069;
        public static final int x333 = 2131231070;
        public static final int x334 = 2131231071;
        public static final int x335 = 2131231072;
        public static final int x336 = 2131231073;
        public static final int x337 = 2131231074;
        public static final int x338 = 2131231075;
        public static final int x339 = 2131231076;
        
        public static final int x340 = 2131231077;
        public static final int x341 = 2131231078;
        public static final int x342 = 2131231079;
        public static final int x343 = 2131231080;
        public static final int x344 = 2131231081;
        public static final int x345 = 2131231082;
        public static final int x346 = 2131231083;
        public static final int x347 = 2131231084;
        public static final int x348 = 2131231085;
        public static final int x349 = 2131231086;
        
        public static final int x350 = 2131231087;
        public static final int x351 = 2131231088;
        public static final int x352 = 2131231089;
        public static final int x353 = 2131231090;
        public static final int x354 = 2131231091;
        public static final int x355 = 2131231092;
        public static final int x356 = 2131231093;
        public static final int x357 = 2131231094;
        public static final int x358 = 2131231095;
        public static final int x359 = 2131231096;
        
        public static final int x360 = 2131231097;
        public static final int x361 = 2131231098;
        public static final int x362 = 2131231099;
        public static final int x363 = 2131231100;
        public static final int x364 = 2131231101;
        public static final int x365 = 2131231102;
        public static final int x366 = 2131231103;
        public static final int x367 = 2131231104;
        public static final int x368 = 2131231105;
        public static final int x369 = 2131231106;
        
        public static final int x370 = 2131231107;
        public static final int x371 = 2131231108;
        public static final int x372 = 2131231109;
        public static final int x373 = 2131231110;
        public static final int x374 = 2131231111;
        public static final int x375 = 2131231112;
        public static final int x376 = 2131231113;
        public static final int x377 = 2131231114;
        public static final int x378 = 2131231115;
        public static final int x379 = 2131231116;
        
        public static final int x380 = 2131231117;
        public static final int x381 = 2131231118;
        public static final int x382 = 2131231119;
        public static final int x383 = 2131231120;
        public static final int x384 = 2131231121;
        public static final int x385 = 2131231122;
        public static final int x386 = 2131231123;
        public static final int x387 = 2131231124;
        public static final int x388 = 2131231125;
        public static final int x389 = 2131231126;
        
        public static final int x390 = 2131231127;
        public static final int x391 = 2131231128;
        public static final int x392 = 2131231129;
        public static final int x393 = 2131231130;
        public static final int x394 = 2131231131;
        public static final int x395 = 2131231132;
        public static final int x396 = 2131231133;
        public static final int x397 = 2131231134;
        public static final int x398 = 2131231135;
        public static final int x399 = 2131231136;
        
        public static final int x400 = 2131231137;
        public static final int x401 = 2131231138;
        public static final int x402 = 2131231139;
        public static final int x403 = 2131231140;
        public static final int x404 = 2131231141;
        public static final int x405 = 2131231142;
        public static final int x406 = 2131231143;
        public static final int x407 = 2131231144;
        public static final int x408 = 2131231145;
        public static final int x409 = 2131231146;
        
        public static final int x410 = 2131231147;
        public static final int x411 = 2131231148;
        public static final int x412 = 2131231149;
        public static final int x413 = 2131231150;
        public static final int x414 = 2131231151;
        public static final int x415 = 2131231152;
        public static final int x416 = 2131231153;
        public static final int x417 = 2131231154;
        public static final int x418 = 2131231155;
        public static final int x419 = 2131231156;
        
        public static final int x420 = 2131231157;
        public static final int x421 = 2131231158;
        public static final int x422 = 2131231159;
        public static final int x423 = 2131231160;
        public static final int x424 = 2131231161;
        public static final int x425 = 2131231162;
        public static final int x426 = 2131231163;
        public static final int x427 = 2131231164;
        public static final int x428 = 2131231165;
        public static final int x429 = 2131231166;
        
        public static final int x430 = 2131231167;
        public static final int x431 = 2131231168;
        public static final int x432 = 2131231169;
        public static final int x433 = 2131231170;
        public static final int x434 = 2131231171;
        public static final int x435 = 2131231172;
        public static final int x436 = 2131231173;
        public static final int x437 = 2131231174;
        public static final int x438 = 2131231175;
        public static final int x439 = 2131231176;
        
        public static final int x440 = 2131231177;
        public static final int x441 = 2131231178;
        public static final int x442 = 2131231179;
        public static final int x443 = 2131231180;
        public static final int x444 = 2131231181;
        public static final int x445 = 2131231182;
        public static final int x446 = 2131231183;
        public static final int x447 = 2131231184;
        public static final int x448 = 2131231185;
        public static final int x449 = 2131231186;
        
        public static final int x450 = 2131231187;
        public static final int x451 = 2131231188;
        public static final int x452 = 2131231189;
        public static final int x453 = 2131231190;
        public static final int x454 = 2131231191;
        public static final int x455 = 2131231192;
        
        public static final int indicator_corner_radius=0x7f0807e4;
        public static final int indicator_internal_padding=0x7f0807e5;
        public static final int indicator_right_padding=0x7f0807e3;
        public static final int stgv_margin = 2131232738;        
        
        public static final int header_footer_left_right_padding=0x7f0807e6;
        public static final int header_footer_top_bottom_padding=0x7f0807e7;
		public static final int y6=0x7f0802e7;
		public static final int y7=0x7f0802e8;
		public static final int y8=0x7f0802e9;
		public static final int y9=0x7f0802ea;
		public static final int y57=0x7f08031a;
		public static final int y58=0x7f08031b;
		public static final int y59=0x7f08031c;
		public static final int y60=0x7f08031d;
		public static final int y61=0x7f08031e;
		public static final int y62=0x7f08031f;
		public static final int y63=0x7f080320;
		public static final int y64=0x7f080321;
		public static final int y65=0x7f080322;
		public static final int y66=0x7f080323;
		public static final int y67=0x7f080324;
		public static final int y68=0x7f080325;
		public static final int y69=0x7f080326;
		public static final int y70=0x7f080327;
		public static final int y71=0x7f080328;
		public static final int y72=0x7f080329;
		public static final int y73=0x7f08032a;
		public static final int y74=0x7f08032b;
		public static final int y75=0x7f08032c;
		public static final int y76=0x7f08032d;
		public static final int y77=0x7f08032e;
		public static final int y78=0x7f08032f;
		public static final int y79=0x7f080330;
		public static final int y80=0x7f080331;
		public static final int y81=0x7f080332;
		public static final int y82=0x7f080333;
		public static final int y83=0x7f080334;
		public static final int y84=0x7f080335;
		public static final int y85=0x7f080336;
		public static final int y86=0x7f080337;
		public static final int y87=0x7f080338;
		public static final int y88=0x7f080339;
		public static final int y89=0x7f08033a;
		public static final int y90=0x7f08033b;
		public static final int y91=0x7f08033c;
		public static final int y92=0x7f08033d;
		public static final int y93=0x7f08033e;
		public static final int y94=0x7f08033f;
		public static final int y95=0x7f080340;
		public static final int y96=0x7f080341;
		public static final int y97=0x7f080342;
		public static final int y98=0x7f080343;
		public static final int y99=0x7f080344;
		public static final int y560=0x7f080511;
		public static final int y561=0x7f080512;
		public static final int y562=0x7f080513;
		public static final int y563=0x7f080514;
		public static final int y564=0x7f080515;
		public static final int y565=0x7f080516;
		public static final int y566=0x7f080517;
		public static final int y567=0x7f080518;
		public static final int y568=0x7f080519;
		public static final int y569=0x7f08051a;
		public static final int y570=0x7f08051b;
		public static final int y571=0x7f08051c;
		public static final int y572=0x7f08051d;
		public static final int y573=0x7f08051e;
		public static final int y574=0x7f08051f;
		public static final int y575=0x7f080520;
		public static final int y576=0x7f080521;
		public static final int y577=0x7f080522;
		public static final int y578=0x7f080523;
		public static final int y579=0x7f080524;
		public static final int y580=0x7f080525;
		public static final int y581=0x7f080526;
		public static final int y582=0x7f080527;
		public static final int y583=0x7f080528;
		public static final int y584=0x7f080529;
		public static final int y585=0x7f08052a;
		public static final int y586=0x7f08052b;
		public static final int y587=0x7f08052c;
		public static final int y588=0x7f08052d;
		public static final int y589=0x7f08052e;
		public static final int y590=0x7f08052f;
		public static final int y591=0x7f080530;
		public static final int y592=0x7f080531;
		public static final int y593=0x7f080532;
		public static final int y594=0x7f080533;
		public static final int y595=0x7f080534;
		public static final int y596=0x7f080535;
		public static final int y597=0x7f080536;
		public static final int y598=0x7f080537;
		public static final int y599=0x7f080538;
		public static final int y600=0x7f080539;
		public static final int y601=0x7f08053a;
		public static final int y602=0x7f08053b;
		public static final int y603=0x7f08053c;
		public static final int y604=0x7f08053d;
		public static final int y605=0x7f08053e;
		public static final int y606=0x7f08053f;
		public static final int y607=0x7f080540;
		public static final int y608=0x7f080541;
		public static final int y609=0x7f080542;
		public static final int y610=0x7f080543;
		public static final int y611=0x7f080544;
		public static final int y612=0x7f080545;
		public static final int y613=0x7f080546;
		public static final int y614=0x7f080547;
		public static final int y615=0x7f080548;
		public static final int y616=0x7f080549;
		public static final int y617=0x7f08054a;
		public static final int y618=0x7f08054b;
		public static final int y619=0x7f08054c;
		public static final int y620=0x7f08054d;
		public static final int y621=0x7f08054e;
		public static final int y622=0x7f08054f;
		public static final int y623=0x7f080550;
		public static final int y624=0x7f080551;
		public static final int y625=0x7f080552;
		public static final int y626=0x7f080553;
		public static final int y627=0x7f080554;
		public static final int y628=0x7f080555;
		public static final int y629=0x7f080556;
		public static final int y630=0x7f080557;
		public static final int y631=0x7f080558;
		public static final int y632=0x7f080559;
		public static final int y633=0x7f08055a;
		public static final int y634=0x7f08055b;
		public static final int y635=0x7f08055c;
		public static final int y636=0x7f08055d;
		public static final int y637=0x7f08055e;
		public static final int y638=0x7f08055f;
		public static final int y639=0x7f080560;
		public static final int y640=0x7f080561;
		public static final int y641=0x7f080562;
		public static final int y642=0x7f080563;
		public static final int y643=0x7f080564;
		public static final int y644=0x7f080565;
		public static final int y645=0x7f080566;
		public static final int y646=0x7f080567;
		public static final int y647=0x7f080568;
		public static final int y648=0x7f080569;
		public static final int y649=0x7f08056a;
		public static final int y650=0x7f08056b;
		public static final int y651=0x7f08056c;
		public static final int y652=0x7f08056d;
		public static final int y653=0x7f08056e;
		public static final int y654=0x7f08056f;
		public static final int y655=0x7f080570;
		public static final int y656=0x7f080571;
		public static final int y657=0x7f080572;
		public static final int y658=0x7f080573;
		public static final int y659=0x7f080574;
		public static final int y660=0x7f080575;
		public static final int y661=0x7f080576;
		public static final int y662=0x7f080577;
		public static final int y663=0x7f080578;
		public static final int y664=0x7f080579;
		public static final int y665=0x7f08057a;
		public static final int y666=0x7f08057b;
		public static final int y667=0x7f08057c;
		public static final int y668=0x7f08057d;
		public static final int y669=0x7f08057e;
		public static final int y670=0x7f08057f;
		public static final int y671=0x7f080580;
		public static final int y672=0x7f080581;
		public static final int y673=0x7f080582;
		public static final int y674=0x7f080583;
		public static final int y675=0x7f080584;
		public static final int y676=0x7f080585;
		public static final int y677=0x7f080586;
		public static final int y678=0x7f080587;
		public static final int y679=0x7f080588;
		public static final int y680=0x7f080589;
		public static final int y681=0x7f08058a;
		public static final int y682=0x7f08058b;
		public static final int y683=0x7f08058c;
		public static final int y684=0x7f08058d;
		public static final int y685=0x7f08058e;
		public static final int y686=0x7f08058f;
		public static final int y687=0x7f080590;
		public static final int y688=0x7f080591;
		public static final int y689=0x7f080592;
		public static final int y690=0x7f080593;
		public static final int y691=0x7f080594;
		public static final int y692=0x7f080595;
		public static final int y693=0x7f080596;
		public static final int y694=0x7f080597;
		public static final int y695=0x7f080598;
		public static final int y696=0x7f080599;
		public static final int y697=0x7f08059a;
		public static final int y698=0x7f08059b;
		public static final int y699=0x7f08059c;
		public static final int y700=0x7f08059d;
		public static final int y701=0x7f08059e;
		public static final int y702=0x7f08059f;
		public static final int y703=0x7f0805a0;
		public static final int y704=0x7f0805a1;
		public static final int y705=0x7f0805a2;
		public static final int y706=0x7f0805a3;
		public static final int y707=0x7f0805a4;
		public static final int y708=0x7f0805a5;
		public static final int y709=0x7f0805a6;
		public static final int y710=0x7f0805a7;
		public static final int y711=0x7f0805a8;
		public static final int y712=0x7f0805a9;
		public static final int y713=0x7f0805aa;
		public static final int y714=0x7f0805ab;
		public static final int y715=0x7f0805ac;
		public static final int y716=0x7f0805ad;
		public static final int y717=0x7f0805ae;
		public static final int y718=0x7f0805af;
		public static final int y719=0x7f0805b0;
		public static final int y720=0x7f0805b1;
		public static final int y721=0x7f0805b2;
		public static final int y722=0x7f0805b3;
		public static final int y723=0x7f0805b4;
		public static final int y724=0x7f0805b5;
		public static final int y725=0x7f0805b6;
		public static final int y726=0x7f0805b7;
		public static final int y727=0x7f0805b8;
		public static final int y728=0x7f0805b9;
		public static final int y729=0x7f0805ba;
		public static final int y730=0x7f0805bb;
		public static final int y731=0x7f0805bc;
		public static final int y732=0x7f0805bd;
		public static final int y733=0x7f0805be;
		public static final int y734=0x7f0805bf;
		public static final int y735=0x7f0805c0;
		public static final int y736=0x7f0805c1;
		public static final int y737=0x7f0805c2;
		public static final int y738=0x7f0805c3;
		public static final int y739=0x7f0805c4;
		public static final int y740=0x7f0805c5;
		public static final int y741=0x7f0805c6;
		public static final int y742=0x7f0805c7;
		public static final int y743=0x7f0805c8;
		public static final int y744=0x7f0805c9;
		public static final int y745=0x7f0805ca;
		public static final int y746=0x7f0805cb;
		public static final int y747=0x7f0805cc;
		public static final int y748=0x7f0805cd;
		public static final int y749=0x7f0805ce;
		public static final int y750=0x7f0805cf;
		public static final int y751=0x7f0805d0;
		public static final int y752=0x7f0805d1;
		public static final int y753=0x7f0805d2;
		public static final int y754=0x7f0805d3;
		public static final int y755=0x7f0805d4;
		public static final int y756=0x7f0805d5;
		public static final int y757=0x7f0805d6;
		public static final int y758=0x7f0805d7;
		public static final int y759=0x7f0805d8;
		public static final int y760=0x7f0805d9;
		public static final int y761=0x7f0805da;
		public static final int y762=0x7f0805db;
		public static final int y763=0x7f0805dc;
		public static final int y764=0x7f0805dd;
		public static final int y765=0x7f0805de;
		public static final int y766=0x7f0805df;
		public static final int y767=0x7f0805e0;
		public static final int y768=0x7f0805e1;
		public static final int y769=0x7f0805e2;
		public static final int y770=0x7f0805e3;
		public static final int y771=0x7f0805e4;
		public static final int y772=0x7f0805e5;
		public static final int y773=0x7f0805e6;
		public static final int y774=0x7f0805e7;
		public static final int y775=0x7f0805e8;
		public static final int y776=0x7f0805e9;
		public static final int y777=0x7f0805ea;
		public static final int y778=0x7f0805eb;
		public static final int y779=0x7f0805ec;
		public static final int y780=0x7f0805ed;
		public static final int y781=0x7f0805ee;
		public static final int y782=0x7f0805ef;
		public static final int y783=0x7f0805f0;
		public static final int y784=0x7f0805f1;
		public static final int y785=0x7f0805f2;
		public static final int y786=0x7f0805f3;
		public static final int y787=0x7f0805f4;
		public static final int y788=0x7f0805f5;
		public static final int y789=0x7f0805f6;
		public static final int y790=0x7f0805f7;
		public static final int y791=0x7f0805f8;
		public static final int y792=0x7f0805f9;
		public static final int y793=0x7f0805fa;
		public static final int y794=0x7f0805fb;
		public static final int y795=0x7f0805fc;
		public static final int y796=0x7f0805fd;
		public static final int y797=0x7f0805fe;
		public static final int y798=0x7f0805ff;
		public static final int y799=0x7f080600;
		public static final int y800=0x7f080601;
		public static final int y801=0x7f080602;
		public static final int y802=0x7f080603;
		public static final int y803=0x7f080604;
		public static final int y804=0x7f080605;
		public static final int y805=0x7f080606;
		public static final int y806=0x7f080607;
		public static final int y807=0x7f080608;
		public static final int y808=0x7f080609;
		public static final int y809=0x7f08060a;
		public static final int y810=0x7f08060b;
		public static final int y811=0x7f08060c;
		public static final int y812=0x7f08060d;
		public static final int y813=0x7f08060e;
		public static final int y814=0x7f08060f;
		public static final int y815=0x7f080610;
		public static final int y816=0x7f080611;
		public static final int y817=0x7f080612;
		public static final int y818=0x7f080613;
		public static final int y819=0x7f080614;
		public static final int y820=0x7f080615;
		public static final int y821=0x7f080616;
		public static final int y822=0x7f080617;
		public static final int y823=0x7f080618;
		public static final int y824=0x7f080619;
		public static final int y825=0x7f08061a;
		public static final int y826=0x7f08061b;
		public static final int y827=0x7f08061c;
		public static final int y828=0x7f08061d;
		public static final int y829=0x7f08061e;
		public static final int y830=0x7f08061f;
		public static final int y831=0x7f080620;
		public static final int y832=0x7f080621;
		public static final int y833=0x7f080622;
		public static final int y834=0x7f080623;
		public static final int y835=0x7f080624;
		public static final int y836=0x7f080625;
		public static final int y837=0x7f080626;
		public static final int y838=0x7f080627;
		public static final int y839=0x7f080628;
		public static final int y840=0x7f080629;
		public static final int y841=0x7f08062a;
		public static final int y842=0x7f08062b;
		public static final int y843=0x7f08062c;
		public static final int y844=0x7f08062d;
		public static final int y845=0x7f08062e;
		public static final int y846=0x7f08062f;
		public static final int y847=0x7f080630;
		public static final int y848=0x7f080631;
		public static final int y849=0x7f080632;
		public static final int y850=0x7f080633;
		public static final int y851=0x7f080634;
		public static final int y852=0x7f080635;
		public static final int y853=0x7f080636;
		public static final int y854=0x7f080637;
		public static final int y855=0x7f080638;
		public static final int y856=0x7f080639;
		public static final int y857=0x7f08063a;
		public static final int y858=0x7f08063b;
		public static final int y859=0x7f08063c;
		public static final int y860=0x7f08063d;
		public static final int y861=0x7f08063e;
		public static final int y862=0x7f08063f;
		public static final int y863=0x7f080640;
		public static final int y864=0x7f080641;
		public static final int y865=0x7f080642;
		public static final int y866=0x7f080643;
		public static final int y867=0x7f080644;
		public static final int y868=0x7f080645;
		public static final int y869=0x7f080646;
		public static final int y870=0x7f080647;
		public static final int y871=0x7f080648;
		public static final int y872=0x7f080649;
		public static final int y873=0x7f08064a;
		public static final int y874=0x7f08064b;
		public static final int y875=0x7f08064c;
		public static final int y876=0x7f08064d;
		public static final int y877=0x7f08064e;
		public static final int y878=0x7f08064f;
		public static final int y879=0x7f080650;
		public static final int y880=0x7f080651;
		public static final int y881=0x7f080652;
		public static final int y882=0x7f080653;
		public static final int y883=0x7f080654;
		public static final int y884=0x7f080655;
		public static final int y885=0x7f080656;
		public static final int y886=0x7f080657;
		public static final int y887=0x7f080658;
		public static final int y888=0x7f080659;
		public static final int y889=0x7f08065a;
		public static final int y890=0x7f08065b;
		public static final int y891=0x7f08065c;
		public static final int y892=0x7f08065d;
		public static final int y893=0x7f08065e;
		public static final int y894=0x7f08065f;
		public static final int y895=0x7f080660;
		public static final int y896=0x7f080661;
		public static final int y897=0x7f080662;
		public static final int y898=0x7f080663;
		public static final int y899=0x7f080664;
		public static final int y900=0x7f080665;
		public static final int y901=0x7f080666;
		public static final int y902=0x7f080667;
		public static final int y903=0x7f080668;
		public static final int y904=0x7f080669;
		public static final int y905=0x7f08066a;
		public static final int y906=0x7f08066b;
		public static final int y907=0x7f08066c;
		public static final int y908=0x7f08066d;
		public static final int y909=0x7f08066e;
		public static final int y910=0x7f08066f;
		public static final int y911=0x7f080670;
		public static final int y912=0x7f080671;
		public static final int y913=0x7f080672;
		public static final int y914=0x7f080673;
		public static final int y915=0x7f080674;
		public static final int y916=0x7f080675;
		public static final int y917=0x7f080676;
		public static final int y918=0x7f080677;
		public static final int y919=0x7f080678;
		public static final int y920=0x7f080679;
		public static final int y921=0x7f08067a;
		public static final int y922=0x7f08067b;
		public static final int y923=0x7f08067c;
		public static final int y924=0x7f08067d;
		public static final int y925=0x7f08067e;
		public static final int y926=0x7f08067f;
		public static final int y927=0x7f080680;
		public static final int y928=0x7f080681;
		public static final int y929=0x7f080682;
		public static final int y930=0x7f080683;
		public static final int y931=0x7f080684;
		public static final int y932=0x7f080685;
		public static final int y933=0x7f080686;
		public static final int y934=0x7f080687;
		public static final int y935=0x7f080688;
		public static final int y936=0x7f080689;
		public static final int y937=0x7f08068a;
		public static final int y938=0x7f08068b;
		public static final int y939=0x7f08068c;
		public static final int y940=0x7f08068d;
		public static final int y941=0x7f08068e;
		public static final int y942=0x7f08068f;
		public static final int y943=0x7f080690;
		public static final int y944=0x7f080691;
		public static final int y945=0x7f080692;
		public static final int y946=0x7f080693;
		public static final int y947=0x7f080694;
		public static final int y948=0x7f080695;
		public static final int y949=0x7f080696;
		public static final int y950=0x7f080697;
		public static final int y951=0x7f080698;
		public static final int y952=0x7f080699;
		public static final int y953=0x7f08069a;
		public static final int y954=0x7f08069b;
		public static final int y955=0x7f08069c;
		public static final int y956=0x7f08069d;
		public static final int y957=0x7f08069e;
		public static final int y958=0x7f08069f;
		public static final int y959=0x7f0806a0;
		public static final int y960=0x7f0806a1;
		public static final int y961=0x7f0806a2;
		public static final int y962=0x7f0806a3;
		public static final int y963=0x7f0806a4;
		public static final int y964=0x7f0806a5;
		public static final int y965=0x7f0806a6;
		public static final int y966=0x7f0806a7;
		public static final int y967=0x7f0806a8;
		public static final int y968=0x7f0806a9;
		public static final int y969=0x7f0806aa;
		public static final int y970=0x7f0806ab;
		public static final int y971=0x7f0806ac;
		public static final int y972=0x7f0806ad;
		public static final int y973=0x7f0806ae;
		public static final int y974=0x7f0806af;
		public static final int y975=0x7f0806b0;
		public static final int y976=0x7f0806b1;
		public static final int y977=0x7f0806b2;
		public static final int y978=0x7f0806b3;
		public static final int y979=0x7f0806b4;
		public static final int y980=0x7f0806b5;
		public static final int y981=0x7f0806b6;
		public static final int y982=0x7f0806b7;
		public static final int y983=0x7f0806b8;
		public static final int y984=0x7f0806b9;
		public static final int y985=0x7f0806ba;
		public static final int y986=0x7f0806bb;
		public static final int y987=0x7f0806bc;
		public static final int y988=0x7f0806bd;
		public static final int y989=0x7f0806be;
		public static final int y990=0x7f0806bf;
		public static final int y991=0x7f0806c0;
		public static final int y992=0x7f0806c1;
		public static final int y993=0x7f0806c2;
		public static final int y994=0x7f0806c3;
		public static final int y995=0x7f0806c4;
		public static final int y996=0x7f0806c5;
		public static final int y997=0x7f0806c6;
		public static final int y998=0x7f0806c7;
		public static final int y999=0x7f0806c8;
    }
    public static final class drawable {
		public static final int a_kaifang = 0x7f020000;
		public static final int a_qian = 0x7f020001;
		public static final int add_album = 0x7f020002;
		public static final int add_ask_normal = 0x7f020003;
		public static final int add_cloth_brand_icon_normal = 0x7f020004;
		public static final int add_cloth_done = 0x7f020005;
		public static final int add_cloth_edit = 0x7f020006;
		public static final int add_cloth_link_normal_icon = 0x7f020007;
		public static final int add_cloth_link_normal_icon1 = 0x7f020008;
		public static final int add_cloth_normal = 0x7f020009;
		public static final int add_cloth_permission_off_icon = 0x7f02000a;
		public static final int add_cloth_permission_on_icon = 0x7f02000b;
		public static final int add_cloth_price_normal_icon = 0x7f02000c;
		public static final int add_cloth_price_normal_icon_se = 0x7f02000d;
		public static final int add_cloth_tap_icon_normal = 0x7f02000e;
		public static final int add_cloth_type_icon_normal = 0x7f02000f;
		public static final int add_tb = 0x7f020010;
		public static final int album_collocation_prompt = 0x7f020011;
		public static final int album_item_prompt = 0x7f020012;
		public static final int albums_camera = 0x7f020013;
		public static final int alert_attention = 0x7f020014;
		public static final int allbottom = 0x7f020015;
		public static final int alltop = 0x7f020016;
		public static final int am_accelerate = 0x7f020017;
		public static final int am_accelerate_big = 0x7f020018;
		public static final int am_accelerate_boy = 0x7f020019;
		public static final int am_accelerate_boy_big = 0x7f02001a;
		public static final int am_ad_cloth = 0x7f02001b;
		public static final int am_additem = 0x7f02001c;
		public static final int am_bag = 0x7f02001d;
		public static final int am_bag_big = 0x7f02001e;
		public static final int am_brand_big = 0x7f02001f;
		public static final int am_closet = 0x7f020020;
		public static final int am_more = 0x7f020021;
		public static final int am_more_big = 0x7f020022;
		public static final int am_pants = 0x7f020023;
		public static final int am_pants_big = 0x7f020024;
		public static final int am_shirt = 0x7f020025;
		public static final int am_shirt_big = 0x7f020026;
		public static final int am_shoes = 0x7f020027;
		public static final int am_shoes_big = 0x7f020028;
		public static final int am_skirt = 0x7f020029;
		public static final int am_skirt_big = 0x7f02002a;
		public static final int am_suit = 0x7f02002b;
		public static final int am_suit_big = 0x7f02002c;
		public static final int am_tap = 0x7f02002d;
		public static final int am_write = 0x7f02002e;
		public static final int amaro = 0x7f02002f;
		public static final int amaro_map = 0x7f020030;
		public static final int ask_add_advice_icon_normal = 0x7f020031;
		public static final int ask_add_advice_icon_selected = 0x7f020032;
		public static final int ask_add_find_icon_normal = 0x7f020033;
		public static final int ask_add_find_icon_selected = 0x7f020034;
		public static final int ask_add_identical_normal = 0x7f020035;
		public static final int ask_add_identical_selected = 0x7f020036;
		public static final int ask_add_pic_difault = 0x7f020037;
		public static final int ask_add_vote_icon_normal = 0x7f020038;
		public static final int ask_add_vote_icon_selected = 0x7f020039;
		public static final int ask_advice_detail_answer_icon = 0x7f02003a;
		public static final int ask_advice_detail_praise_normal_icon = 0x7f02003b;
            public static final int ask_advice_detail_praise_normal_icon_f=0x7f02003c;
            public static final int ask_advice_detail_praise_selectedl_icon=0x7f02003d;
            public static final int ask_details_item_qt_bg=0x7f02003e;
            public static final int ask_details_item_rxjd_bg=0x7f02003f;
            public static final int ask_firstopen_vote=0x7f020040;
            public static final int ask_item_tx_bg=0x7f020041;
            public static final int ask_praiselist_icon_normal=0x7f020042;
            public static final int ask_praiselist_icon_selected=0x7f020043;
            public static final int ask_search_clear_icon=0x7f020044;
            public static final int ask_search_prompt=0x7f020045;
            public static final int ask_search_voice_icon_normal=0x7f020046;
            public static final int ask_search_voice_icon_selected=0x7f020047;
            public static final int ask_shedow=0x7f020048;
            public static final int ask_smartpick_delect_prompt=0x7f020049;
            public static final int ask_user_list_item_qt_bg=0x7f02004a;
            public static final int ask_user_selected=0x7f02004b;
            public static final int ask_voice_prompt=0x7f02004c;
            public static final int ask_vote_prompt=0x7f02004d;
            public static final int ask_wanted_integral_icon=0x7f02004e;
            public static final int ask_wantend_icon=0x7f02004f;
            public static final int auth_follow_cb_chd=0x7f020050;
            public static final int auth_follow_cb_unc=0x7f020051;
            public static final int auth_title_back=0x7f020052;
            public static final int bg=0x7f020053;
            public static final int blackboard=0x7f020054;
            public static final int blue_point=0x7f020055;
            public static final int body_ellipse_man=0x7f020056;
            public static final int body_invertedtriangle=0x7f020057;
            public static final int body_invertedtriangle_man=0x7f020058;
            public static final int body_perfect=0x7f020059;
            public static final int body_rectangles=0x7f02005a;
            public static final int body_rectangles_man=0x7f02005b;
            public static final int body_trapezoid_man=0x7f02005c;
            public static final int body_triangle=0x7f02005d;
            public static final int body_triangle_man=0x7f02005e;
            public static final int brand_et_bg=0x7f02005f;
            public static final int brand_search=0x7f020060;
            public static final int brand_separator=0x7f020061;
            public static final int brannan=0x7f020062;
            public static final int brannan_blowout=0x7f020063;
            public static final int brannan_contrast=0x7f020064;
            public static final int brannan_luma=0x7f020065;
            public static final int brannan_process=0x7f020066;
            public static final int brannan_screen=0x7f020067;
            public static final int btn_back_nor=0x7f020068;
            public static final int button_edge=0x7f020069;
            public static final int camera_exit=0x7f02006a;
            public static final int camera_focusing=0x7f02006b;
            public static final int camera_four=0x7f02006c;
            public static final int camera_ft_cam=0x7f02006d;
            public static final int camera_light_auto=0x7f02006e;
            public static final int camera_light_off=0x7f02006f;
            public static final int camera_light_on=0x7f020070;
            public static final int camera_one=0x7f020071;
            public static final int camera_shutter_normal=0x7f020072;
            public static final int camera_shutter_selected=0x7f020073;
            public static final int cancle_bottom_left=0x7f020074;
            public static final int cancle_bottom_right=0x7f020075;
            public static final int cancle_top=0x7f020076;
            public static final int chat_camera=0x7f020077;
            public static final int chat_camera_normal=0x7f020078;
            public static final int chat_file_normal=0x7f020079;
            public static final int chat_file_pressed=0x7f02007a;
            public static final int chat_file_selector=0x7f02007b;
            public static final int chat_gallery=0x7f02007c;
            public static final int chat_image_normal=0x7f02007d;
            public static final int chat_image_pressed=0x7f02007e;
            public static final int chat_image_selector=0x7f02007f;
            public static final int chat_location_normal=0x7f020080;
            public static final int chat_location_pressed=0x7f020081;
            public static final int chat_location_selector=0x7f020082;
            public static final int chat_press_speak_btn=0x7f020083;
            public static final int chat_send_btn_selector=0x7f020084;
            public static final int chat_takepic_normal=0x7f020085;
            public static final int chat_takepic_pressed=0x7f020086;
            public static final int chat_takepic_selector=0x7f020087;
            public static final int chat_video_call_normal=0x7f020088;
            public static final int chat_video_call_pressed=0x7f020089;
            public static final int chat_video_call_selector=0x7f02008a;
            public static final int chat_video_normal=0x7f02008b;
            public static final int chat_video_pressed=0x7f02008c;
            public static final int chat_video_selector=0x7f02008d;
            public static final int chat_voice_call_normal=0x7f02008e;
            public static final int chat_voice_call_pressed=0x7f02008f;
            public static final int chat_voice_call_selector=0x7f020090;
            public static final int chatfrom_bg=0x7f020091;
            public static final int chatfrom_bg_focused=0x7f020092;
            public static final int chatfrom_bg_normal=0x7f020093;
            public static final int chatfrom_voice_playing=0x7f020094;
            public static final int chatfrom_voice_playing_f1=0x7f020095;
            public static final int chatfrom_voice_playing_f2=0x7f020096;
            public static final int chatfrom_voice_playing_f3=0x7f020097;
            public static final int chatting_biaoqing_btn_enable=0x7f020098;
            public static final int chatting_biaoqing_btn_normal=0x7f020099;
            public static final int chatting_setmode_keyboard_btn=0x7f02009a;
            public static final int chatting_setmode_keyboard_btn_normal=0x7f02009b;
            public static final int chatting_setmode_keyboard_btn_pressed=0x7f02009c;
            public static final int chatting_setmode_voice_btn=0x7f02009d;
            public static final int chatting_setmode_voice_btn_normal=0x7f02009e;
            public static final int chatting_setmode_voice_btn_pressed=0x7f02009f;
            public static final int chatto_bg=0x7f0200a0;
            public static final int chatto_bg_focused=0x7f0200a1;
            public static final int chatto_bg_normal=0x7f0200a2;
            public static final int chatto_voice_playing=0x7f0200a3;
            public static final int chatto_voice_playing_f1=0x7f0200a4;
            public static final int chatto_voice_playing_f2=0x7f0200a5;
            public static final int chatto_voice_playing_f3=0x7f0200a6;
            public static final int check_ask_frag_tk=0x7f0200a7;
            public static final int checkswitch_bottom=0x7f0200a8;
            public static final int checkswitch_btn_pressed=0x7f0200a9;
            public static final int checkswitch_btn_unpressed=0x7f0200aa;
            public static final int checkswitch_frame=0x7f0200ab;
            public static final int checkswitch_mask=0x7f0200ac;
            public static final int choose_sex_or=0x7f0200ad;
            public static final int classic_platform_corners_bg=0x7f0200ae;
            public static final int click_collocation_prompt=0x7f0200af;
            public static final int clip_hean_bottom=0x7f0200b0;
            public static final int close_icon_normal=0x7f0200b1;
            public static final int cloth_table=0x7f0200b2;
            public static final int collocation_report_icon=0x7f0200b3;
            public static final int collocation_table=0x7f0200b4;
            public static final int collocation_topic_icon=0x7f0200b5;
            public static final int color_select_nof=0x7f0200b6;
            public static final int color_select_toum_nof=0x7f0200b7;
            public static final int comments_pic=0x7f0200b8;
            public static final int common_tab_bg=0x7f0200b9;
            public static final int context_menu_item_bg=0x7f0200ba;
            public static final int continue_add=0x7f0200bb;
            public static final int default3=0x7f0200bc;
            public static final int default_avatar=0x7f0200bd;
            public static final int default_ptr_flip=0x7f0200be;
            public static final int default_ptr_rotate=0x7f0200bf;
            public static final int defult=0x7f0200c0;
            public static final int delete_expression=0x7f0200c1;
            public static final int details_pic_bg=0x7f0200c2;
            public static final int dialog_share_circle=0x7f0200c3;
            public static final int dialog_share_douban=0x7f0200c4;
            public static final int dialog_share_qq=0x7f0200c5;
            public static final int dialog_share_qzone=0x7f0200c6;
            public static final int dialog_share_wchat=0x7f0200c7;
            public static final int dialog_share_weibo=0x7f0200c8;
            public static final int dis_me_normal=0x7f0200c9;
            public static final int dis_me_selected=0x7f0200ca;
            public static final int dis_new_normal=0x7f0200cb;
            public static final int dis_new_selected=0x7f0200cc;
            public static final int dis_top=0x7f0200cd;
            public static final int dis_top_normal=0x7f0200ce;
            public static final int dis_top_selected=0x7f0200cf;
            public static final int discover_shedow=0x7f0200d0;
            public static final int drawable_200_bg=0x7f0200d1;
            public static final int drawable_id_2810=0x7f0200d2;
            public static final int drop=0x7f0200d3;
            public static final int dynamic_fashine=0x7f0200d4;
            public static final int dynamic_fashine_top=0x7f0200d5;
            public static final int dynamic_tv=0x7f0200d6;
            public static final int earlybird=0x7f0200d7;
            public static final int earlybird_blowout=0x7f0200d8;
            public static final int earlybird_curves=0x7f0200d9;
            public static final int earlybird_map=0x7f0200da;
            public static final int earlybird_overlay_map=0x7f0200db;
            public static final int edge_burn=0x7f0200dc;
            public static final int edit_ask_search=0x7f0200dd;
            public static final int edit_img_add=0x7f0200de;
            public static final int edit_pic_cancel=0x7f0200df;
            public static final int edit_pic_confirm=0x7f0200e0;
            public static final int edit_pic_cut=0x7f0200e1;
            public static final int edit_pic_four=0x7f0200e2;
            public static final int edit_pic_next=0x7f0200e3;
            public static final int edit_pic_one=0x7f0200e4;
            public static final int edit_pic_spin=0x7f0200e5;
            public static final int edit_pic_square=0x7f0200e6;
            public static final int edittext_back=0x7f0200e7;
            public static final int ee_1=0x7f0200e8;
            public static final int ee_10=0x7f0200e9;
            public static final int ee_11=0x7f0200ea;
            public static final int ee_12=0x7f0200eb;
            public static final int ee_13=0x7f0200ec;
            public static final int ee_14=0x7f0200ed;
            public static final int ee_15=0x7f0200ee;
            public static final int ee_16=0x7f0200ef;
            public static final int ee_17=0x7f0200f0;
            public static final int ee_18=0x7f0200f1;
            public static final int ee_19=0x7f0200f2;
            public static final int ee_2=0x7f0200f3;
            public static final int ee_20=0x7f0200f4;
            public static final int ee_21=0x7f0200f5;
            public static final int ee_22=0x7f0200f6;
            public static final int ee_23=0x7f0200f7;
            public static final int ee_24=0x7f0200f8;
            public static final int ee_25=0x7f0200f9;
            public static final int ee_26=0x7f0200fa;
            public static final int ee_27=0x7f0200fb;
            public static final int ee_28=0x7f0200fc;
            public static final int ee_29=0x7f0200fd;
            public static final int ee_3=0x7f0200fe;
            public static final int ee_30=0x7f0200ff;
            public static final int ee_31=0x7f020100;
            public static final int ee_32=0x7f020101;
            public static final int ee_33=0x7f020102;
            public static final int ee_34=0x7f020103;
            public static final int ee_35=0x7f020104;
            public static final int ee_4=0x7f020105;
            public static final int ee_5=0x7f020106;
            public static final int ee_6=0x7f020107;
            public static final int ee_7=0x7f020108;
            public static final int ee_8=0x7f020109;
            public static final int ee_9=0x7f02010a;
            public static final int emoji_delete=0x7f02010b;
            public static final int emojiclick_graybutton_normal=0x7f02010c;
            public static final int emojiclick_graybutton_press=0x7f02010d;
            public static final int f1977=0x7f02010e;
            public static final int filter_gt=0x7f02010f;
            public static final int filter_jhs=0x7f020110;
            public static final int filter_ld=0x7f020111;
            public static final int filter_mh=0x7f020112;
            public static final int filter_qn=0x7f020113;
            public static final int filter_ys=0x7f020114;
            public static final int filter_yt=0x7f020115;
            public static final int focus_btn=0x7f020116;
            public static final int forum_tag_close=0x7f020117;
            public static final int frame_loading=0x7f020118;
            public static final int frame_util_drawable_id_1=0x7f020119;
            public static final int frame_util_drawable_id_5=0x7f02011a;
            public static final int gallery_bg=0x7f02011b;
            public static final int gallery_chs_normal=0x7f02011c;
            public static final int gallery_chs_normal_bl=0x7f02011d;
            public static final int gallery_chs_seleceted=0x7f02011e;
            public static final int group_default=0x7f02011f;
            public static final int guid_type_count=0x7f020120;
            public static final int guid_type_line=0x7f020121;
            public static final int guide_pic_con=0x7f020122;
            public static final int guide_point=0x7f020123;
            public static final int hefe=0x7f020124;
            public static final int hefe_gradient_map=0x7f020125;
            public static final int hefe_map=0x7f020126;
            public static final int hefe_metal=0x7f020127;
            public static final int hefe_soft_light=0x7f020128;
            public static final int home_change_normal=0x7f020129;
            public static final int home_change_prompt=0x7f02012a;
            public static final int home_collection_nomral=0x7f02012b;
            public static final int home_collection_selected=0x7f02012c;
            public static final int home_daychage=0x7f02012d;
            public static final int home_default_massege=0x7f02012e;
            public static final int home_default_massege1=0x7f02012f;
            public static final int home_head_default=0x7f020130;
            public static final int home_location=0x7f020131;
            public static final int home_message_suggest_icon=0x7f020132;
            public static final int home_notice_icon=0x7f020133;
            public static final int home_praise_normal=0x7f020134;
            public static final int home_praise_selected=0x7f020135;
            public static final int home_report_prompt=0x7f020136;
            public static final int home_share_normal=0x7f020137;
            public static final int hone_et_bg=0x7f020138;
            public static final int hudson=0x7f020139;
            public static final int hudson_background=0x7f02013a;
            public static final int hudson_map=0x7f02013b;
            public static final int ic_launcher=0x7f02013c;
            public static final int ic_pulltorefresh_arrow=0x7f02013d;
            public static final int ic_pulltorefresh_arrow_up=0x7f02013e;
            public static final int icon_index_xx=0x7f02013f;
            public static final int icon_jf=0x7f020140;
            public static final int iconfont_x=0x7f020141;
            public static final int img_cancel=0x7f020142;
            public static final int info_share=0x7f020143;
            public static final int info_table=0x7f020144;
            public static final int inkwell_map=0x7f020145;
            public static final int input_bar_bg_active=0x7f020146;
            public static final int input_bar_bg_normal=0x7f020147;
            public static final int item_background_holo_dark=0x7f020148;
            public static final int item_background_holo_light=0x7f020149;
            public static final int item_buy=0x7f02014a;
            public static final int item_discuss=0x7f02014b;
            public static final int item_more=0x7f02014c;
            public static final int kedu_bg=0x7f02014d;
            public static final int kedu_pointer=0x7f02014e;
            public static final int kelvin=0x7f02014f;
            public static final int kelvin_map=0x7f020150;
            public static final int left_paopao=0x7f020151;
            public static final int lianjie=0x7f020152;
            public static final int lianjie_se=0x7f020153;
            public static final int line=0x7f020154;
            public static final int line_straight=0x7f020155;
            public static final int list_focused_holo=0x7f020156;
            public static final int list_longpressed_holo=0x7f020157;
            public static final int list_pressed_holo_dark=0x7f020158;
            public static final int list_pressed_holo_light=0x7f020159;
            public static final int list_selector_background_transition_holo_dark=0x7f02015a;
            public static final int list_selector_background_transition_holo_light=0x7f02015b;
            public static final int list_selector_disabled_holo_dark=0x7f02015c;
            public static final int list_selector_disabled_holo_light=0x7f02015d;
            public static final int lo_fi=0x7f02015e;
            public static final int loading_01=0x7f02015f;
            public static final int loading_02=0x7f020160;
            public static final int loading_03=0x7f020161;
            public static final int loading_04=0x7f020162;
            public static final int loading_05=0x7f020163;
            public static final int loading_06=0x7f020164;
            public static final int loading_07=0x7f020165;
            public static final int loading_08=0x7f020166;
            public static final int loading_09=0x7f020167;
            public static final int loading_10=0x7f020168;
            public static final int loading_11=0x7f020169;
            public static final int loading_12=0x7f02016a;
            public static final int log_out_select=0x7f02016b;
            public static final int login_bg=0x7f02016c;
            public static final int login_code=0x7f02016d;
            public static final int login_head=0x7f02016e;
            public static final int login_line=0x7f02016f;
            public static final int login_name=0x7f020170;
            public static final int login_password=0x7f020171;
            public static final int login_phone=0x7f020172;
            public static final int login_phone_icon_normal=0x7f020173;
            public static final int login_qq=0x7f020174;
            public static final int login_qq_selected=0x7f020175;
            public static final int login_select_qq=0x7f020176;
            public static final int login_select_wchat=0x7f020177;
            public static final int login_select_weibo=0x7f020178;
            public static final int login_signup_bg=0x7f020179;
            public static final int login_socialid_icon=0x7f02017a;
            public static final int login_societyid_bg=0x7f02017b;
            public static final int login_weibo=0x7f02017c;
            public static final int login_weibo_selected=0x7f02017d;
            public static final int login_weixin=0x7f02017e;
            public static final int login_weixin_selected=0x7f02017f;
            public static final int lomo=0x7f020180;
            public static final int lomo_map=0x7f020181;
            public static final int lookup_amatorka=0x7f020182;
            public static final int main_dialog_bg=0x7f020183;
            public static final int match_emoji=0x7f020184;
            public static final int match_shang=0x7f020185;
            public static final int mm_listitem=0x7f020186;
            public static final int mm_listitem_grey=0x7f020187;
            public static final int mm_listitem_grey_normal=0x7f020188;
            public static final int mm_listitem_pressed=0x7f020189;
            public static final int mm_listitem_simple=0x7f02018a;
            public static final int msg_state_fail_resend=0x7f02018b;
            public static final int msg_state_fail_resend_pressed=0x7f02018c;
            public static final int msg_state_failed_resend=0x7f02018d;
            public static final int nashville_map=0x7f02018e;
            public static final int nav_addfriend=0x7f02018f;
            public static final int nav_back=0x7f020190;
            public static final int nav_confirm_icon=0x7f020191;
            public static final int nav_delect=0x7f020192;
            public static final int nav_delect_nomal=0x7f020193;
            public static final int nav_next=0x7f020194;
            public static final int nav_search=0x7f020195;
            public static final int nav_search_1=0x7f020196;
            public static final int navigation_type=0x7f020197;
            public static final int nblowout=0x7f020198;
            public static final int nmap=0x7f020199;
            public static final int nomal_log_out=0x7f02019a;
            public static final int normal=0x7f02019b;
            public static final int np_numberpicker_selection_divider=0x7f02019c;
            public static final int overlay_map=0x7f02019d;
            public static final int page_no=0x7f02019e;
            public static final int page_select=0x7f02019f;
            public static final int pl_collection_normal=0x7f0201a0;
            public static final int pl_collection_normal1=0x7f0201a1;
            public static final int pl_collection_selected=0x7f0201a2;
            public static final int pl_default_closet_boy=0x7f0201a3;
            public static final int pl_default_closet_girl=0x7f0201a4;
            public static final int pl_default_closet_userboy=0x7f0201a5;
            public static final int pl_default_collection=0x7f0201a6;
            public static final int pl_default_collection_user=0x7f0201a7;
            public static final int pl_default_match=0x7f0201a8;
            public static final int pl_line=0x7f0201a9;
            public static final int pl_match_normal=0x7f0201aa;
            public static final int pl_match_selected=0x7f0201ab;
            public static final int pl_tap_normal=0x7f0201ac;
            public static final int pl_tap_selected=0x7f0201ad;
            public static final int pl_wardrobe_normal=0x7f0201ae;
            public static final int pl_wardrobe_selected=0x7f0201af;
            public static final int pl_word=0x7f0201b0;
            public static final int recogcancelgray=0x7f0201b1;
            public static final int recogstart=0x7f0201b2;
            public static final int record_animate_01=0x7f0201b3;
            public static final int record_animate_02=0x7f0201b4;
            public static final int record_animate_03=0x7f0201b5;
            public static final int record_animate_04=0x7f0201b6;
            public static final int record_animate_05=0x7f0201b7;
            public static final int record_animate_06=0x7f0201b8;
            public static final int record_animate_07=0x7f0201b9;
            public static final int record_animate_08=0x7f0201ba;
            public static final int record_animate_09=0x7f0201bb;
            public static final int record_animate_10=0x7f0201bc;
            public static final int record_animate_11=0x7f0201bd;
            public static final int record_animate_12=0x7f0201be;
            public static final int record_animate_13=0x7f0201bf;
            public static final int record_animate_14=0x7f0201c0;
            public static final int recording_hint_bg=0x7f0201c1;
            public static final int recording_text_hint_bg=0x7f0201c2;
            public static final int rice_huase_square=0x7f0201c3;
            public static final int rice_touming_square=0x7f0201c4;
            public static final int right_paopao=0x7f0201c5;
            public static final int rise=0x7f0201c6;
            public static final int rise_map=0x7f0201c7;
            public static final int sahre_douban_normal=0x7f0201c8;
            public static final int sahre_douban_selecetd=0x7f0201c9;
            public static final int search=0x7f0201ca;
            public static final int search_et_bg=0x7f0201cb;
            public static final int selector_add_ask_jf=0x7f0201cc;
            public static final int selector_add_ask_jy=0x7f0201cd;
            public static final int selector_add_ask_tk=0x7f0201ce;
            public static final int selector_add_ask_tp=0x7f0201cf;
            public static final int selector_albums_item=0x7f0201d0;
            public static final int selector_camera=0x7f0201d1;
            public static final int selector_camera_switch=0x7f0201d2;
            public static final int selector_clip_bg=0x7f0201d3;
            public static final int selector_emoji=0x7f0201d4;
            public static final int selector_emojiclick_gray=0x7f0201d5;
            public static final int selector_found_hot=0x7f0201d6;
            public static final int selector_found_new=0x7f0201d7;
            public static final int selector_found_similar=0x7f0201d8;
            public static final int selector_home_praise=0x7f0201d9;
            public static final int selector_id_999=0x7f0201da;
            public static final int selector_info_table=0x7f0201db;
            public static final int selector_log_out=0x7f0201dc;
            public static final int selector_man=0x7f0201dd;
            public static final int selector_preview=0x7f0201de;
            public static final int selector_share_circle=0x7f0201df;
            public static final int selector_share_sina=0x7f0201e0;
            public static final int selector_share_space=0x7f0201e1;
            public static final int selector_tab_add=0x7f0201e2;
            public static final int selector_tab_ask=0x7f0201e3;
            public static final int selector_tab_discover=0x7f0201e4;
            public static final int selector_tab_home=0x7f0201e5;
            public static final int selector_tab_info=0x7f0201e6;
            public static final int selector_woman=0x7f0201e7;
            public static final int settings=0x7f0201e8;
            public static final int sex_next=0x7f0201e9;
            public static final int share_circle_normal=0x7f0201ea;
            public static final int share_circle_selected=0x7f0201eb;
            public static final int share_frcircle_normal=0x7f0201ec;
            public static final int share_frcircle_selecetd=0x7f0201ed;
            public static final int share_qq_normal=0x7f0201ee;
            public static final int share_qq_selecetd=0x7f0201ef;
            public static final int share_qzone_normal=0x7f0201f0;
            public static final int share_qzone_seleted=0x7f0201f1;
            public static final int share_wechat_normal=0x7f0201f2;
            public static final int share_wechat_selecetd=0x7f0201f3;
            public static final int share_weibo_normal=0x7f0201f4;
            public static final int share_weibo_selected=0x7f0201f5;
            public static final int sharedialog_qzone_normal=0x7f0201f6;
            public static final int sharedialog_qzone_selecetd=0x7f0201f7;
            public static final int sharedialog_weibo_normal=0x7f0201f8;
    }
    public static final class id {
		public static final int dynamic_pic=0x7f060298;
		public static final int dynamic_pic_fram=0x7f060297;
		public static final int dynamic_praise=0x7f06029a;
		public static final int dynamic_praise_pic=0x7f06029b;
		public static final int dynamic_praise_txt=0x7f06029c;
		public static final int dynamic_refresh=0x7f06033d;
		public static final int dynamic_share=0x7f0602a3;
		public static final int dynamic_tab_fram=0x7f060299;
		public static final int dynamic_title=0x7f060336;
		public static final int dynamic_title2=0x7f06033a;
		public static final int dynamic_work=0x7f060295;
		public static final int edit_head=0x7f060033;
		public static final int edit_info=0x7f060136;
		public static final int edit_introduction=0x7f060203;
		public static final int edit_local=0x7f060200;
		public static final int edit_name=0x7f0601ff;
		public static final int edit_professional=0x7f060202;
		public static final int edit_search=0x7f06005d;
		public static final int edit_sex=0x7f0601fd;
		public static final int edittext_layout=0x7f06007e;
		public static final int edt_ask_search_top_bar=0x7f060051;
		public static final int em_fram=0x7f0600db;
		public static final int emoji_btn=0x7f0600de;
		public static final int errcode=0x7f060345;
		public static final int errmsg=0x7f060346;
		public static final int error_footer=0x7f06034a;
		public static final int error_msg=0x7f06034c;
		public static final int et_ask_think=0x7f06004c;
		public static final int et_ask_think_url=0x7f0600ec;
		public static final int et_note=0x7f060034;
		public static final int et_sendmessage=0x7f06007f;
		public static final int et_title=0x7f060042;
		public static final int fenhong=0x7f06021f;
		public static final int filter_list=0x7f0600ab;
		public static final int fl_inner=0x7f060381;
		public static final int flip=0x7f06000d;
		public static final int focus_head=0x7f0600f1;
		public static final int focus_info=0x7f0601da;
		public static final int focus_info_fram=0x7f0600f4;
		public static final int focus_info_qiandao=0x7f060138;
		public static final int focus_list=0x7f060340;
		public static final int focus_scroll_ll=0x7f06033f;
		public static final int focus_user_jifen=0x7f060137;
		public static final int focus_view1=0x7f0602b4;
		public static final int focus_view2=0x7f0602b5;
		public static final int focus_view3=0x7f0602b7;
		public static final int focus_view4=0x7f0602b6;
		public static final int foreign_public=0x7f06002d;
		public static final int foreign_select=0x7f06002c;
		public static final int forgotpassword=0x7f06019d;
		public static final int foundGrid=0x7f060105;
		public static final int found_hot_btn=0x7f060109;
		public static final int found_hot_img=0x7f06010a;
		public static final int found_new_btn=0x7f060107;
		public static final int found_new_img=0x7f060108;
		public static final int found_scroll_ll=0x7f06010d;
		public static final int found_similar_btn=0x7f06010b;
		public static final int found_similar_img=0x7f06010c;
		public static final int four_fram=0x7f0602f3;
		public static final int frag_bottom_fram=0x7f0602fc;
		public static final int frag_collection=0x7f060300;
		public static final int frag_collection_pic=0x7f060301;
		public static final int frag_collection_txt=0x7f060302;
		public static final int frag_praise=0x7f0602fd;
		public static final int frag_praise_pic=0x7f0602fe;
		public static final int frag_praise_txt=0x7f0602ff;
		public static final int frag_share=0x7f060303;
		public static final int frag_share_pic=0x7f060304;
		public static final int frag_share_txt=0x7f060305;
		public static final int frag_switch=0x7f060306;
		public static final int fragment_cycle_viewpager_content=0x7f060343;
		public static final int frame_content=0x7f06004a;
		public static final int gpuimage=0x7f0600a7;
		public static final int green=0x7f060351;
		public static final int gridView=0x7f0603c2;
		public static final int gridview=0x7f0600d7;
		public static final int guid_point_fram=0x7f06011d;
		public static final int guid_point_pic=0x7f06011e;
		public static final int guid_scroll=0x7f060125;
		public static final int guid_type_navigationhor=0x7f06011a;
		public static final int guide_adapter0=0x7f0602a4;
		public static final int guide_adapter1=0x7f0602a5;
		public static final int guide_adapter2=0x7f0602a6;
		public static final int guide_bottom=0x7f06011b;
		public static final int guide_bottom2=0x7f060120;
		public static final int guide_bottom3=0x7f060121;
		public static final int guide_bottom4=0x7f060122;
		public static final int guide_bottom5=0x7f060123;
		public static final int guide_page_con=0x7f06025d;
		public static final int guide_pic=0x7f0602b1;
		public static final int guide_segmentation=0x7f06011c;
		public static final int guide_type_bottom=0x7f06011f;
		public static final int guide_viewpager=0x7f06025e;
		public static final int hScrollView=0x7f0603ba;
		public static final int hei=0x7f0602d8;
		public static final int height=0x7f060290;
		public static final int height_scrollview=0x7f06009c;
		public static final int height_show=0x7f06009b;
		public static final int height_title=0x7f06009a;
		public static final int hese=0x7f060065;
		public static final int hint1=0x7f0603f5;
		public static final int hint2=0x7f0603f6;
		public static final int hint3=0x7f0603f7;
		public static final int home_Focus=0x7f060110;
		public static final int home_ask_w=0x7f0600ff;
		public static final int home_ask_z=0x7f060100;
		public static final int home_chat=0x7f060111;
		public static final int home_dynamic=0x7f06010f;
		public static final int home_framlayout=0x7f060103;
		public static final int hongse=0x7f060221;
		public static final int horizontal=0x7f060000;
		public static final int horizontal_text=0x7f0602a7;
		public static final int huangse=0x7f060254;
		public static final int huase=0x7f0602e8;
		public static final int hui=0x7f0602dc;
		public static final int hulan=0x7f060059;
		public static final int image=0x7f060252;
		public static final int imageRemoveBtn=0x7f0603bf;
		public static final int imageView=0x7f0603be;
		public static final int image_albums=0x7f060075;
		public static final int image_avatar=0x7f0602cf;
		public static final int image_camera=0x7f06006c;
		public static final int image_fram=0x7f0601bb;
		public static final int image_indicator=0x7f0603f0;
		public static final int image_taking=0x7f060074;
		public static final int imagesLinearLayout=0x7f0603bb;
		public static final int img_icon=0x7f06033b;
		public static final int info_Focus=0x7f060134;
		public static final int info_Leave_pic=0x7f06013a;
		public static final int info_clothes_bag=0x7f060361;
		public static final int info_clothes_coat=0x7f06035d;
		public static final int info_clothes_necklace=0x7f060362;
		public static final int info_clothes_shoes=0x7f060360;
		public static final int info_clothes_skirt=0x7f06035f;
		public static final int info_clothes_trousers=0x7f06035e;
		public static final int info_clothes_underwear=0x7f060363;
		public static final int info_clothes_whole=0x7f060364;
		public static final int info_clothlist=0x7f060147;
		public static final int info_collection=0x7f060142;
		public static final int info_collection_img=0x7f060143;
		public static final int info_collocation=0x7f06013c;
		public static final int info_collocation_img=0x7f06013d;
		public static final int info_collocation_pic=0x7f0602a9;
		public static final int info_fans=0x7f060135;
		public static final int info_fans_fram=0x7f060132;
		public static final int info_head=0x7f060131;
		public static final int info_leave=0x7f06013b;
		public static final int info_leave_fram=0x7f060139;
		public static final int info_like=0x7f060133;
		public static final int info_name=0x7f06012d;
		public static final int info_qiutong=0x7f060140;
		public static final int info_qiutong_f=0x7f0601e3;
		public static final int info_qiutong_fram=0x7f0601e2;
		public static final int info_qiutong_img=0x7f060141;
		public static final int info_refresh=0x7f06012f;
		public static final int info_scroll=0x7f060130;
		public static final int info_setting=0x7f06012e;
		public static final int info_topbar=0x7f06012c;
		public static final int info_wardrobe=0x7f06013e;
		public static final int info_wardrobe_img=0x7f06013f;
		public static final int input_et=0x7f06031e;
		public static final int input_login=0x7f06019c;
		public static final int input_pass=0x7f06019b;
		public static final int input_phone=0x7f06019a;
		public static final int input_res=0x7f06019e;
		public static final int isfollow=0x7f0600c5;
		public static final int isjoin=0x7f0601ce;
		public static final int itemIvClick=0x7f06028e;
		public static final int item_add_back=0x7f060149;
		public static final int item_add_brand=0x7f060181;
		public static final int item_add_color=0x7f060184;
		public static final int item_add_icon=0x7f060180;
		public static final int item_add_icon2=0x7f060183;
		public static final int item_add_icon3=0x7f060186;
		public static final int item_add_listView=0x7f06014b;
		public static final int item_add_topbar=0x7f060148;
		public static final int item_brandtextview=0x7f0602c8;
		public static final int item_btn_send=0x7f060179;
		public static final int item_clip_back=0x7f06014e;
		public static final int item_clip_bottom=0x7f060159;
		public static final int item_clip_filter_bottom=0x7f06015b;
		public static final int item_clip_group=0x7f060155;
		public static final int item_clip_next=0x7f06014f;
		public static final int item_clip_pic=0x7f060152;
		public static final int item_clip_show=0x7f060156;
		public static final int item_clip_show1=0x7f060157;
		public static final int item_clip_show3=0x7f060158;
		public static final int item_clip_tailoring=0x7f06015a;
		public static final int item_clippic_fram=0x7f06014c;
		public static final int item_clipview=0x7f060153;
		public static final int item_collection_pic=0x7f06016c;
		public static final int item_collection_txt=0x7f06016d;
		public static final int item_comments_list=0x7f060178;
		public static final int item_comments_pic=0x7f06016a;
		public static final int item_comments_txt=0x7f06016b;
		public static final int item_customscrollview=0x7f06015d;
		public static final int item_details_fram=0x7f060176;
		public static final int item_details_input=0x7f06017a;
		public static final int item_detaols_complete=0x7f060190;
		public static final int item_edit=0x7f060368;
		public static final int item_filter_list=0x7f060154;
		public static final int item_gpuimage=0x7f060151;
		public static final int item_isfollow=0x7f060164;
		public static final int item_listview=0x7f060029;
		public static final int item_none_comments=0x7f060177;
		public static final int item_pic_list=0x7f060150;
		public static final int item_praise_pic=0x7f060168;
		public static final int item_praise_txt=0x7f060169;
		public static final int item_share_fram=0x7f06015e;
		public static final int item_top=0x7f06014d;
		public static final int itemadd_table_fram=0x7f060188;
		public static final int iv_ask_same_btn=0x7f0600e1;
		public static final int iv_ask_top=0x7f0600e9;
		public static final int iv_at=0x7f060037;
		public static final int iv_emoticons_checked=0x7f060081;
		public static final int iv_emoticons_normal=0x7f060080;
		public static final int iv_expression=0x7f060392;
		public static final int iv_first=0x7f06020c;
		public static final int iv_first_photo=0x7f06020d;
		public static final int iv_item_ask_b=0x7f060272;
		public static final int iv_item_ask_y=0x7f060274;
		public static final int iv_item_pic=0x7f060269;
		public static final int iv_jf=0x7f060035;
		public static final int iv_label=0x7f060036;
		public static final int iv_pic=0x7f0602b8;
		public static final int iv_repley_item_pic=0x7f06036d;
		public static final int iv_right=0x7f060260;
		public static final int iv_search=0x7f060101;
		public static final int iv_sendPicture=0x7f06039b;
		public static final int iv_shopping_url=0x7f06026d;
		public static final int iv_show=0x7f06012b;
		public static final int iv_unread_voice=0x7f0603a1;
		public static final int iv_userhead=0x7f060394;
		public static final int iv_voice=0x7f06039f;
		public static final int iv_voice_fram=0x7f06039e;
		public static final int iv_voice_pro=0x7f0603a0;
		public static final int jianghuang=0x7f0602bd;
		public static final int jinse=0x7f0602be;
		public static final int jiuhone=0x7f06021b;
		public static final int juanfa=0x7f06012a;
		public static final int juhong=0x7f06021e;
		public static final int junlvse=0x7f060114;
		public static final int juse=0x7f0602bc;
		public static final int kafeise=0x7f060062;
		public static final int kaqi=0x7f0602c2;
		public static final int kedu_dial=0x7f06009e;
		public static final int kongqie=0x7f060057;
		public static final int lanse=0x7f06005b;
		public static final int layout_add_jf=0x7f060038;
		public static final int layout_ask_rxjd=0x7f0600e3;
		public static final int layout_ask_same=0x7f0600e0;
		public static final int layout_ask_search_clear_note=0x7f06004e;
		public static final int layout_chk=0x7f060039;
		public static final int layout_click_one=0x7f06003e;
		public static final int layout_click_three=0x7f060040;
		public static final int layout_click_two=0x7f06003c;
		public static final int layout_first=0x7f06004b;
		public static final int layout_first1=0x7f060341;
		public static final int layout_item_ask_url=0x7f06026c;
		public static final int layout_iv=0x7f060191;
		public static final int layout_iv_add=0x7f060032;
		public static final int layout_iv_one=0x7f06003f;
		public static final int layout_iv_three=0x7f060041;
		public static final int layout_iv_two=0x7f06003d;
		public static final int layout_jf=0x7f060192;
		public static final int layout_same=0x7f0600d6;
		public static final int layout_same_list=0x7f060271;
		public static final int layout_view_pager=0x7f060342;
		public static final int layout_viewager_content=0x7f0603ee;
		public static final int layout_viewpager_indicator=0x7f0603ef;
		public static final int lise=0x7f060061;
		public static final int list=0x7f06008e;
		public static final int list_item_layout=0x7f06038b;
		public static final int listview=0x7f0600fd;
		public static final int ll_btn_container=0x7f060087;
		public static final int ll_chatcontent=0x7f060395;
		public static final int ll_face_container=0x7f060085;
		public static final int ll_layout=0x7f060397;
		public static final int ll_loading=0x7f06039c;
		public static final int loading=0x7f0603ce;
		public static final int loading_process_dialog_progressBar=0x7f060370;
		public static final int local_pic_select=0x7f060236;
		public static final int log_out=0x7f060230;
		public static final int login_fram=0x7f060194;
		public static final int login_qq=0x7f060196;
		public static final int login_txt=0x7f060198;
		public static final int login_wchat=0x7f060195;
		public static final int login_weibo=0x7f060197;
		public static final int logoImageView=0x7f0603c3;
		public static final int lvse=0x7f060119;
		public static final int main=0x7f06031a;
		public static final int mainRelLayout=0x7f0603b2;
		public static final int main_ask=0x7f0601aa;
		public static final int main_ask_btn=0x7f0601ab;
		public static final int main_botoom_btngrop=0x7f0601a2;
		public static final int main_found=0x7f0601a6;
		public static final int main_found_btn=0x7f0601a7;
		public static final int main_home=0x7f0601a4;
		public static final int main_home_btn=0x7f0601a5;
		public static final int main_info=0x7f0601ac;
		public static final int main_info_btn=0x7f0601ad;
		public static final int main_line=0x7f0601a3;
		public static final int main_login=0x7f060321;
		public static final int main_menu=0x7f0601a9;
		public static final int main_menu_fram=0x7f0601a8;
		public static final int manualOnly=0x7f060009;
		public static final int meihong=0x7f06021c;
		public static final int menu1=0x7f060023;
		public static final int menu2=0x7f060022;
		public static final int menu3=0x7f060021;
		public static final int menu4=0x7f060020;
		public static final int menu5=0x7f06001f;
		public static final int menu6=0x7f06001e;
		public static final int menu7=0x7f06001d;
		public static final int menu8=0x7f06001c;
		public static final int message=0x7f060391;
		public static final int message_count=0x7f060112;
		public static final int mibaise=0x7f0602e2;
		public static final int mic_image=0x7f06004f;
		public static final int mofang_day=0x7f0601ae;
		public static final int mofang_day2=0x7f0601b2;
		public static final int mofang_day3=0x7f0601b5;
		public static final int mofang_head=0x7f0601af;
		public static final int mofang_head2=0x7f0601b3;
		public static final int mofang_head3=0x7f0601b6;
		public static final int molvse=0x7f060113;
		public static final int more=0x7f060084;
		public static final int msg_state=0x7f060390;
		public static final int msg_status=0x7f0603a4;
		public static final int name=0x7f06028f;
		public static final int nameTextView=0x7f0603c4;
		public static final int name_text=0x7f0601fe;
		public static final int nav_other1=0x7f060241;
		public static final int nav_other2=0x7f060244;
		public static final int nav_other3=0x7f060247;
		public static final int nav_other4=0x7f06024a;
		public static final int nav_other5=0x7f06024d;
		public static final int nav_other6=0x7f060250;
		public static final int ningmeng=0x7f0602bf;
		public static final int none_comments=0x7f0600d9;
		public static final int notice_details_web=0x7f060053;
		public static final int notice_listview=0x7f0601b8;
		public static final int notification_large_icon=0x7f060379;
		public static final int notification_small_icon=0x7f06037c;
		public static final int notification_text=0x7f06037b;
		public static final int notification_title=0x7f06037a;
		public static final int now_registered=0x7f060373;
		public static final int np__decrement=0x7f060003;
		public static final int np__increment=0x7f060002;
		public static final int np__numberpicker_input=0x7f06037d;
		public static final int numberPicker=0x7f060096;
		public static final int numberPicker1=0x7f060097;
		public static final int numberPicker2=0x7f060098;
		public static final int numberPicker3=0x7f060193;
		public static final int numberPicker_heght=0x7f06032c;
		public static final int numberPicker_weght=0x7f060334;
		public static final int okImageView=0x7f0603c1;
		public static final int one_collocation_pic=0x7f0602ed;
		public static final int optional_add=0x7f0601c6;
		public static final int optional_am_tap_btn=0x7f0601ca;
		public static final int optional_back=0x7f0601c4;
		public static final int optional_cancel=0x7f0601c5;
		public static final int optional_determine=0x7f0601cf;
		public static final int optional_remind=0x7f0601c7;
		public static final int optional_table_et=0x7f0601cb;
		public static final int optional_table_fram=0x7f0601c9;
		public static final int optional_top=0x7f0601c3;
		public static final int other_info_Focus=0x7f0601d9;
		public static final int other_info_Leave_pic=0x7f0601dc;
		public static final int other_info_clothlist=0x7f0601e6;
		public static final int other_info_collection=0x7f0601e4;
		public static final int other_info_collection_img=0x7f0601e5;
		public static final int other_info_collocation=0x7f0601de;
		public static final int other_info_collocation_img=0x7f0601df;
		public static final int other_info_fans=0x7f0601d8;
		public static final int other_info_fans_fram=0x7f0601d7;
		public static final int other_info_head=0x7f0601d3;
		public static final int other_info_height=0x7f0601d5;
		public static final int other_info_leave=0x7f0601dd;
		public static final int other_info_leave_fram=0x7f0601db;
		public static final int other_info_professional=0x7f0601d6;
		public static final int other_info_refresh=0x7f0601d1;
		public static final int other_info_scroll=0x7f0601d2;
		public static final int other_info_sex=0x7f0601d4;
		public static final int other_info_topbar=0x7f0601d0;
		public static final int other_info_wardrobe=0x7f0601e0;
		public static final int other_info_wardrobe_img=0x7f0601e1;
		public static final int ouse=0x7f060220;
		public static final int page_coll_pic=0x7f0602ee;
		public static final int page_coll_weather=0x7f0602ef;
		public static final int page_gridview=0x7f060010;
		public static final int page_location=0x7f0602f2;
		public static final int page_weather_average=0x7f0602f1;
		public static final int page_weather_interval=0x7f0602f0;
		public static final int parentPanel=0x7f06031b;
		public static final int parentPanel_login=0x7f060322;
		public static final int pb_load_local=0x7f060253;
		public static final int pb_load_more=0x7f06008c;
		public static final int pb_sending=0x7f0603a2;
		public static final int per_top=0x7f0601fb;
		public static final int percentage=0x7f06039d;
		public static final int personal_fram=0x7f0601fc;
		public static final int phone_login=0x7f060372;
		public static final int photo_bottom=0x7f060207;
		public static final int photo_head=0x7f060222;
		public static final int photo_img_view=0x7f060365;
		public static final int photo_list=0x7f060206;
		public static final int photo_select=0x7f060366;
		public static final int photoalbum_item_image=0x7f06037e;
		public static final int photoalbum_item_name=0x7f06037f;
		public static final int pianhei=0x7f060255;
		public static final int pianhong=0x7f060257;
		public static final int preview_bottom=0x7f060212;
		public static final int preview_complete=0x7f060213;
		public static final int preview_count=0x7f060214;
		public static final int preview_fram=0x7f060259;
		public static final int preview_iv_item=0x7f060380;
		public static final int preview_left=0x7f06020f;
		public static final int preview_right=0x7f060210;
		public static final int preview_right_im=0x7f060211;
		public static final int preview_top=0x7f06020e;
		public static final int preview_viewpager=0x7f060215;
		public static final int price_input=0x7f06018c;
		public static final int price_txt=0x7f06018b;
		public static final int professional_show=0x7f060201;
		public static final int progress=0x7f060347;
		public static final int progressBar=0x7f060348;
		public static final int progress_frame=0x7f0603cc;
		public static final int progress_tv=0x7f060349;
		public static final int promoter_frame=0x7f0603cb;
		public static final int province=0x7f0602d1;
		public static final int published_txt=0x7f060031;
		public static final int pullDownFromTop=0x7f06000a;
		public static final int pullFromEnd=0x7f060007;
		public static final int pullFromStart=0x7f060006;
		public static final int pullUpFromBottom=0x7f06000b;
		public static final int pull_to_load_progress=0x7f060388;
		public static final int pull_to_load_text=0x7f060389;
		public static final int pull_to_refresh_header=0x7f060386;
		public static final int pull_to_refresh_image=0x7f060382;
		public static final int pull_to_refresh_progress=0x7f060383;
		public static final int pull_to_refresh_sub_text=0x7f060385;
		public static final int pull_to_refresh_text=0x7f060384;
		public static final int pull_to_refresh_updated_at=0x7f06038a;
		public static final int purple=0x7f060354;
		public static final int push_call=0x7f06022d;
		public static final int push_chat=0x7f06022e;
		public static final int push_disturb=0x7f06022f;
		public static final int push_focus=0x7f06022b;
		public static final int push_push_comments=0x7f06022c;
		public static final int qianhuang=0x7f0602c1;
		public static final int qianhui=0x7f0602e0;
		public static final int qianlan=0x7f06005a;
		public static final int qianlv=0x7f060118;
		public static final int qianzi=0x7f060219;
		public static final int qianzongse=0x7f060064;
		public static final int qiaokelise=0x7f060067;
		public static final int qijian=0x7f060128;
		public static final int qingse=0x7f060117;
		public static final int qq_iv=0x7f0603ad;
		public static final int quickly_login=0x7f06025b;
		public static final int quxiao_guanzhu=0x7f0601b1;
		public static final int qx_dialog=0x7f060326;
		public static final int qx_focus=0x7f060325;
		public static final int qx_head=0x7f060323;
		public static final int qzone_iv=0x7f0603af;
		public static final int radiogroup_top=0x7f06010e;
		public static final int re_add=0x7f060226;
		public static final int re_code=0x7f06019f;
		public static final int re_name=0x7f060223;
		public static final int re_password=0x7f060225;
		public static final int re_phone=0x7f060224;
		public static final int recording_container=0x7f06008f;
		public static final int recording_hint=0x7f060090;
		public static final int red=0x7f060353;
		public static final int regist_topbar=0x7f060199;
		public static final int registered_btn=0x7f06025c;
		public static final int relative_cache=0x7f060238;
		public static final int remind_figure=0x7f060144;
		public static final int replace_next=0x7f0600f2;
		public static final int rice_chossecolor_relativeLayout1=0x7f06034d;
		public static final int right_fram=0x7f0603d1;
		public static final int rl_bottom=0x7f06007a;
		public static final int rl_picture=0x7f0603a7;
		public static final int rl_search=0x7f060052;
    }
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
    }
}
