/*
 * Maps 1,348 names to distinct int ids, one public static final field each; the class does nothing
 * but hold them. Every value shares the upper sixteen bits 0x7f09, and the lower sixteen bits
 * count up by one per field: 0x0000 for ALT through 0x0543 for zuofa_I9, with no gaps or repeats.
 * Fields appear in case-sensitive character-code order of their names. Capitalised names come
 * first, an underscore sorts after capitals but before lowercase letters, and digit suffixes sort
 * as text rather than as numbers. Each initializer is a literal, so other classes see these values
 * as compile-time constants.
 */
package com.dalnolor.dishes;

/**
 * Final, so no subclass can exist, and all members are static, so the class serves only as a
 * namespace reached through its name. Each field is a constant variable. Reading one from another
 * class compiles to the literal itself and does not trigger initialization of this class, and each
 * can label a switch case. The same inlining means an edited value reaches a calling class only
 * when that class is recompiled. A class named R in this package with a nested class id would need
 * the same class-file name, so the two could not be compiled together.
 */
public final class R$id {
  /**
   * Lowest value in the class, index 0 in the low half, 2131296256 in decimal. The highest,
   * zuofa_I9 at 0x7f090543, is 2131297603, so every id lies in a closed range of exactly 1,348
   * numbers. All values are positive, nonzero and below Integer.MAX_VALUE with 16,186,044 to
   * spare, so none equals 0 or -1. Subtracting ALT from any field gives its zero-based position in
   * declaration order. For example, B7 is 0x7f090008, and 0x7f090008 minus 0x7f090000 is 8: ALT is
   * 0, B0 is 1 and so on up to B7 at 8.
   */
  public static final int ALT = 0x7f090000;

  /**
   * B0 through B9 occupy 0x7f090001 to 0x7f09000a with single-digit suffixes, so text order and
   * numeric order agree here and Bn equals B0 plus n for n from 0 to 9. For example, B0 + 7 =
   * 0x7f090008, which is B7. The relation rests only on the literals as written; nothing in the
   * language ties the fields together. It does not carry over to the two-digit families further
   * down, where a suffix of 10 sorts before 2.
   */
  public static final int B0 = 0x7f090001;

  public static final int B1 = 0x7f090002;

  public static final int B2 = 0x7f090003;

  public static final int B3 = 0x7f090004;

  public static final int B4 = 0x7f090005;

  public static final int B5 = 0x7f090006;

  public static final int B6 = 0x7f090007;

  public static final int B7 = 0x7f090008;

  public static final int B8 = 0x7f090009;

  public static final int B9 = 0x7f09000a;

  /**
   * Comes after B9 because, at the second character, the capital O (0x4F) orders above the digit 9
   * (0x39). BOTTOM_END and BOTTOM_START share the prefix BOTTOM_ and split at E versus S, giving
   * 0x7f09000b and 0x7f09000c.
   */
  public static final int BOTTOM_END = 0x7f09000b;

  public static final int BOTTOM_START = 0x7f09000c;

  /**
   * The underscore (0x5F) orders after every capital letter and digit, so every name beginning B
   * followed by a capital or digit precedes B_bs. B_bs1 follows directly at 0x7f09000e because a
   * name that is a strict prefix of another sorts first. The same prefix rule puts hyzx_more
   * before hyzx_more_layout0 and wrap before wrap_content further down.
   */
  public static final int B_bs = 0x7f09000d;

  public static final int B_bs1 = 0x7f09000e;

  public static final int B_cancel = 0x7f09000f;

  public static final int B_dot = 0x7f090010;

  public static final int B_ok = 0x7f090011;

  /**
   * Sits after B_ok because the underscore (0x5F) is lower than the lowercase a (0x61). The four
   * BaseQuickAdapter_ constants run 0x7f090012 to 0x7f090015, ordered by the word after the
   * underscore: databinding, dragging, swiping, viewholder.
   */
  public static final int BaseQuickAdapter_databinding_support = 0x7f090012;

  public static final int BaseQuickAdapter_dragging_support = 0x7f090013;

  public static final int BaseQuickAdapter_swiping_support = 0x7f090014;

  public static final int BaseQuickAdapter_viewholder_support = 0x7f090015;

  /**
   * At 0x7f090016 it closes the run of names starting with B. Button compares above
   * BaseQuickAdapter at the second character, u against a.
   */
  public static final int Button_add = 0x7f090016;

  /**
   * Seven CI_ constants run from here to 0x7f09001d, ordered by the text after CI_. CTRL then
   * takes 0x7f09001e because, at the second character, I (0x49) is below T (0x54).
   */
  public static final int CI_intentEt = 0x7f090017;

  public static final int CI_interestEt = 0x7f090018;

  public static final int CI_numEt = 0x7f090019;

  public static final int CI_okBt = 0x7f09001a;

  public static final int CI_return = 0x7f09001b;

  public static final int CI_sex = 0x7f09001c;

  public static final int CI_zhuotaiTv = 0x7f09001d;

  public static final int CTRL = 0x7f09001e;

  public static final int FUNCTION = 0x7f09001f;

  public static final int META = 0x7f090020;

  public static final int NO_DEBUG = 0x7f090021;

  /**
   * RadioButton1 and RadioButton2 are adjacent at 0x7f090022 and 0x7f090023, so RadioButton2
   * equals RadioButton1 plus one. RadioGroup_xiaofeiquan follows at 0x7f090024 because Button and
   * Group differ at B versus G. NO_DEBUG just before sits at 0x7f090021, since N is below R.
   */
  public static final int RadioButton1 = 0x7f090022;

  public static final int RadioButton2 = 0x7f090023;

  public static final int RadioGroup_xiaofeiquan = 0x7f090024;

  public static final int SHIFT = 0x7f090025;

  public static final int SHOW_ALL = 0x7f090026;

  public static final int SHOW_PATH = 0x7f090027;

  public static final int SHOW_PROGRESS = 0x7f090028;

  /**
   * SYM at 0x7f090029 precedes Set_Lin_com at 0x7f09002a, though a reader might expect Se before
   * SY. Ordering is by character code, and the capital Y (0x59) is below the lowercase e (0x65). A
   * case-insensitive sort would give a different sequence, so finding a field by eye should follow
   * character codes, not dictionary order.
   */
  public static final int SYM = 0x7f090029;

  public static final int Set_Lin_com = 0x7f09002a;

  public static final int Set_Lin_tongyong = 0x7f09002b;

  public static final int TOP_END = 0x7f09002c;

  /**
   * Last name whose first letter is a capital, at index 0x2d (45). Exactly 46 fields, ALT through
   * TOP_START, start with an uppercase letter, and they hold 0x7f090000 to 0x7f09002d.
   */
  public static final int TOP_START = 0x7f09002d;

  /**
   * First lowercase-initial name, at 0x7f09002e directly after TOP_START, since every lowercase
   * letter has a higher code than every capital. From here to the last field, all 1,302 remaining
   * names start with a lowercase letter.
   */
  public static final int accelerate = 0x7f09002e;

  public static final int accessibility_action_clickable_span = 0x7f09002f;

  /**
   * Thirty-two fields with suffixes 0 to 31 fill 0x7f090030 to 0x7f09004f in text order of the
   * suffix: 0, 1, 10 to 19, 2, 20 to 29, 3, 30, 31, then 4 to 9. The id for suffix n therefore
   * cannot be found as this value plus n. For n = 2 that sum gives 0x7f090032, which is
   * accessibility_custom_action_10, while accessibility_custom_action_2 is 0x7f09003c. A
   * suffix-to-id lookup would need a table built from the named fields.
   */
  public static final int accessibility_custom_action_0 = 0x7f090030;

  public static final int accessibility_custom_action_1 = 0x7f090031;

  public static final int accessibility_custom_action_10 = 0x7f090032;

  public static final int accessibility_custom_action_11 = 0x7f090033;

  public static final int accessibility_custom_action_12 = 0x7f090034;

  public static final int accessibility_custom_action_13 = 0x7f090035;

  public static final int accessibility_custom_action_14 = 0x7f090036;

  public static final int accessibility_custom_action_15 = 0x7f090037;

  public static final int accessibility_custom_action_16 = 0x7f090038;

  public static final int accessibility_custom_action_17 = 0x7f090039;

  public static final int accessibility_custom_action_18 = 0x7f09003a;

  public static final int accessibility_custom_action_19 = 0x7f09003b;

  /**
   * At 0x7f09003c, eleven places after action_1, because the ten two-digit suffixes 10 to 19 sort
   * between them. Suffixes 3 and 4 are likewise separated by 30 and 31: action_3 is 0x7f090047 and
   * action_4 is 0x7f09004a.
   */
  public static final int accessibility_custom_action_2 = 0x7f09003c;

  public static final int accessibility_custom_action_20 = 0x7f09003d;

  public static final int accessibility_custom_action_21 = 0x7f09003e;

  public static final int accessibility_custom_action_22 = 0x7f09003f;

  public static final int accessibility_custom_action_23 = 0x7f090040;

  public static final int accessibility_custom_action_24 = 0x7f090041;

  public static final int accessibility_custom_action_25 = 0x7f090042;

  public static final int accessibility_custom_action_26 = 0x7f090043;

  public static final int accessibility_custom_action_27 = 0x7f090044;

  public static final int accessibility_custom_action_28 = 0x7f090045;

  public static final int accessibility_custom_action_29 = 0x7f090046;

  public static final int accessibility_custom_action_3 = 0x7f090047;

  public static final int accessibility_custom_action_30 = 0x7f090048;

  public static final int accessibility_custom_action_31 = 0x7f090049;

  public static final int accessibility_custom_action_4 = 0x7f09004a;

  public static final int accessibility_custom_action_5 = 0x7f09004b;

  public static final int accessibility_custom_action_6 = 0x7f09004c;

  public static final int accessibility_custom_action_7 = 0x7f09004d;

  public static final int accessibility_custom_action_8 = 0x7f09004e;

  public static final int accessibility_custom_action_9 = 0x7f09004f;

  /**
   * The action names show the character rule closely. action0 (digit, 0x30) precedes actionDown
   * (D, 0x44). actionDownUp follows its prefix actionDown, and actionUp comes next. Only then
   * comes action_bar at 0x7f090054, since the underscore at 0x5F is above every capital and digit.
   */
  public static final int action0 = 0x7f090050;

  public static final int actionDown = 0x7f090051;

  public static final int actionDownUp = 0x7f090052;

  public static final int actionUp = 0x7f090053;

  /**
   * action_bar is followed at once by its six extensions, activity_content through title, holding
   * 0x7f090055 to 0x7f09005a. Each extension adds an underscore, which sorts below the letters
   * that would otherwise continue the name.
   */
  public static final int action_bar = 0x7f090054;

  public static final int action_bar_activity_content = 0x7f090055;

  public static final int action_bar_container = 0x7f090056;

  public static final int action_bar_root = 0x7f090057;

  public static final int action_bar_spinner = 0x7f090058;

  public static final int action_bar_subtitle = 0x7f090059;

  public static final int action_bar_title = 0x7f09005a;

  public static final int action_container = 0x7f09005b;

  public static final int action_context_bar = 0x7f09005c;

  public static final int action_divider = 0x7f09005d;

  public static final int action_image = 0x7f09005e;

  public static final int action_menu_divider = 0x7f09005f;

  public static final int action_menu_presenter = 0x7f090060;

  public static final int action_mode_bar = 0x7f090061;

  public static final int action_mode_bar_stub = 0x7f090062;

  public static final int action_mode_close_button = 0x7f090063;

  public static final int action_text = 0x7f090064;

  /**
   * Follows action_text because the two names differ at the seventh character, where s (0x73) is
   * above the underscore (0x5F). That is why actions takes 0x7f090065 after action_text at
   * 0x7f090064.
   */
  public static final int actions = 0x7f090065;

  public static final int activity_chooser_view_content = 0x7f090066;

  public static final int add = 0x7f090067;

  public static final int age_sp = 0x7f090068;

  public static final int alertTitle = 0x7f090069;

  public static final int aligned = 0x7f09006a;

  public static final int all = 0x7f09006b;

  public static final int allStates = 0x7f09006c;

  public static final int always = 0x7f09006d;

  public static final int androidx_window_activity_scope = 0x7f09006e;

  public static final int animateToEnd = 0x7f09006f;

  public static final int animateToStart = 0x7f090070;

  public static final int antiClockwise = 0x7f090071;

  public static final int anticipate = 0x7f090072;

  public static final int arc = 0x7f090073;

  public static final int area_sp = 0x7f090074;

  public static final int asConfigured = 0x7f090075;

  public static final int async = 0x7f090076;

  public static final int auto = 0x7f090077;

  public static final int autoComplete = 0x7f090078;

  public static final int autoCompleteToEnd = 0x7f090079;

  public static final int autoCompleteToStart = 0x7f09007a;

  public static final int auto_start = 0x7f09007b;

  public static final int auto_start_chkbox = 0x7f09007c;

  public static final int auto_update_data = 0x7f09007d;

  public static final int background = 0x7f09007e;

  public static final int barrier = 0x7f09007f;

  public static final int baseline = 0x7f090080;

  public static final int beginOnFirstDraw = 0x7f090081;

  public static final int beginning = 0x7f090082;

  public static final int bestChoice = 0x7f090083;

  public static final int blocking = 0x7f090084;

  public static final int bottom = 0x7f090085;

  public static final int bounce = 0x7f090086;

  public static final int bounceBoth = 0x7f090087;

  public static final int bounceEnd = 0x7f090088;

  public static final int bounceStart = 0x7f090089;

  /**
   * btListItemPrinterIcon and btPrintConnect, at 0x7f09008a and 0x7f09008b, precede the bt_ group
   * because the capitals L and P order below the underscore. The bt_ group runs from 0x7f09008c
   * (bt_2d, with a digit first) to 0x7f09009d (bt_search). After it, btnUnicode and then btn_about
   * start the btn names.
   */
  public static final int btListItemPrinterIcon = 0x7f09008a;

  public static final int btPrintConnect = 0x7f09008b;

  public static final int bt_2d = 0x7f09008c;

  public static final int bt_bar = 0x7f09008d;

  public static final int bt_check = 0x7f09008e;

  public static final int bt_close = 0x7f09008f;

  public static final int bt_deposit_close = 0x7f090090;

  public static final int bt_disconnect = 0x7f090091;

  public static final int bt_history = 0x7f090092;

  public static final int bt_image = 0x7f090093;

  public static final int bt_matches = 0x7f090094;

  public static final int bt_openclose = 0x7f090095;

  public static final int bt_openpci = 0x7f090096;

  public static final int bt_order_refund = 0x7f090097;

  public static final int bt_plan_close = 0x7f090098;

  public static final int bt_plan_new = 0x7f090099;

  public static final int bt_print = 0x7f09009a;

  public static final int bt_query = 0x7f09009b;

  public static final int bt_scan = 0x7f09009c;

  public static final int bt_search = 0x7f09009d;

  public static final int btnUnicode = 0x7f09009e;

  public static final int btn_about = 0x7f09009f;

  public static final int btn_addamt = 0x7f0900a0;

  public static final int btn_back = 0x7f0900a1;

  public static final int btn_caipu = 0x7f0900a2;

  public static final int btn_check_update = 0x7f0900a3;

  public static final int btn_checkout_text = 0x7f0900a4;

  public static final int btn_clean_dishes = 0x7f0900a5;

  public static final int btn_continue = 0x7f0900a6;

  public static final int btn_custormerInfo = 0x7f0900a7;

  public static final int btn_diancaihouxuanzhuotai = 0x7f0900a8;

  public static final int btn_download = 0x7f0900a9;

  public static final int btn_finish = 0x7f0900aa;

  public static final int btn_help = 0x7f0900ab;

  public static final int btn_kuaican = 0x7f0900ac;

  public static final int btn_left = 0x7f0900ad;

  public static final int btn_order_item_del = 0x7f0900ae;

  public static final int btn_order_item_level = 0x7f0900af;

  public static final int btn_order_item_modify = 0x7f0900b0;

  public static final int btn_other_text = 0x7f0900b1;

  public static final int btn_otherfunction = 0x7f0900b2;

  public static final int btn_plan_item_del = 0x7f0900b3;

  public static final int btn_pre_dish = 0x7f0900b4;

  public static final int btn_reset = 0x7f0900b5;

  public static final int btn_return = 0x7f0900b6;

  public static final int btn_right = 0x7f0900b7;

  public static final int btn_send = 0x7f0900b8;

  public static final int btn_send_text = 0x7f0900b9;

  public static final int btn_setting = 0x7f0900ba;

  public static final int btn_start = 0x7f0900bb;

  public static final int btn_start_right = 0x7f0900bc;

  public static final int btn_start_txt = 0x7f0900bd;

  /**
   * Six tab-item constants with single-digit suffixes hold consecutive values 0x7f0900be to
   * 0x7f0900c3. So btn_tab_item_n equals btn_tab_item_1 plus n minus 1 for n from 1 to 6. For n =
   * 6 that is 0x7f0900be + 5 = 0x7f0900c3.
   */
  public static final int btn_tab_item_1 = 0x7f0900be;

  public static final int btn_tab_item_2 = 0x7f0900bf;

  public static final int btn_tab_item_3 = 0x7f0900c0;

  public static final int btn_tab_item_4 = 0x7f0900c1;

  public static final int btn_tab_item_5 = 0x7f0900c2;

  public static final int btn_tab_item_6 = 0x7f0900c3;

  /**
   * button1 and button2 (0x7f0900c4, 0x7f0900c5) come before buttonConnectMacAddress because
   * digits order below capitals. The camel-case button names up to buttonSearch (0x7f0900c9) all
   * precede button_allhurry, since their capitals are below the underscore.
   */
  public static final int button1 = 0x7f0900c4;

  public static final int button2 = 0x7f0900c5;

  public static final int buttonConnectMacAddress = 0x7f0900c6;

  public static final int buttonItem = 0x7f0900c7;

  public static final int buttonPanel = 0x7f0900c8;

  public static final int buttonSearch = 0x7f0900c9;

  /**
   * The seven button_ fields run 0x7f0900ca to 0x7f0900d0. button_raise_pre comes last, directly
   * after button_raise, as a longer name with the same prefix.
   */
  public static final int button_allhurry = 0x7f0900ca;

  public static final int button_allrise = 0x7f0900cb;

  public static final int button_allwait = 0x7f0900cc;

  public static final int button_done = 0x7f0900cd;

  public static final int button_hurry = 0x7f0900ce;

  public static final int button_raise = 0x7f0900cf;

  public static final int button_raise_pre = 0x7f0900d0;

  public static final int cache_measures = 0x7f0900d1;

  public static final int caipu_back = 0x7f0900d2;

  public static final int caipu_chaxun = 0x7f0900d3;

  /**
   * caipu_et1 and caipu_et2 are consecutive at 0x7f0900d4 and 0x7f0900d5. caipu_item_Bt follows at
   * 0x7f0900d8, after caipu_fanhui and caipu_go, because letters after the shared caipu_ prefix
   * decide the order.
   */
  public static final int caipu_et1 = 0x7f0900d4;

  public static final int caipu_et2 = 0x7f0900d5;

  public static final int caipu_fanhui = 0x7f0900d6;

  public static final int caipu_go = 0x7f0900d7;

  public static final int caipu_item_Bt = 0x7f0900d8;

  public static final int caipu_linearLayout = 0x7f0900d9;

  public static final int caipu_webview = 0x7f0900da;

  public static final int callMeasure = 0x7f0900db;

  public static final int cameraPreview = 0x7f0900dc;

  public static final int cancel_action = 0x7f0900dd;

  public static final int cancel_button = 0x7f0900de;

  public static final int cardtype_edit = 0x7f0900df;

  public static final int cardtype_label = 0x7f0900e0;

  public static final int carryVelocity = 0x7f0900e1;

  public static final int category_expandableListview = 0x7f0900e2;

  public static final int center = 0x7f0900e3;

  public static final int centerCrop = 0x7f0900e4;

  public static final int centerInside = 0x7f0900e5;

  public static final int center_horizontal = 0x7f0900e6;

  public static final int center_vertical = 0x7f0900e7;

  public static final int chain = 0x7f0900e8;

  public static final int chain2 = 0x7f0900e9;

  public static final int chains = 0x7f0900ea;

  public static final int checkBox_datai = 0x7f0900eb;

  public static final int checkbox = 0x7f0900ec;

  public static final int checked = 0x7f0900ed;

  /**
   * The three chose_TX fields (guige, kouw, zuofa) hold 0x7f0900ee to 0x7f0900f0 and precede
   * chose_bianjia, because the capital T is below every lowercase letter. Inside the three,
   * ordering falls to the lowercase text after TX.
   */
  public static final int chose_TXguige = 0x7f0900ee;

  public static final int chose_TXkouw = 0x7f0900ef;

  public static final int chose_TXzuofa = 0x7f0900f0;

  public static final int chose_bianjia = 0x7f0900f1;

  public static final int chose_close = 0x7f0900f2;

  public static final int chose_count_edittext = 0x7f0900f3;

  public static final int chose_dialog_selloutTv = 0x7f0900f4;

  public static final int chose_dialog_shuliangTv = 0x7f0900f5;

  public static final int chose_dialog_shuliangTv2 = 0x7f0900f6;

  public static final int chose_dish_amt = 0x7f0900f7;

  public static final int chose_dish_name = 0x7f0900f8;

  public static final int chose_dish_unit = 0x7f0900f9;

  public static final int chose_dot = 0x7f0900fa;

  public static final int chose_guigeLayout = 0x7f0900fb;

  public static final int chose_id_et = 0x7f0900fc;

  public static final int chose_id_tv = 0x7f0900fd;

  public static final int chose_jiajia = 0x7f0900fe;

  public static final int chose_kouwei = 0x7f0900ff;

  public static final int chose_kouweiTv = 0x7f090100;

  public static final int chose_price = 0x7f090101;

  public static final int chose_queding = 0x7f090102;

  public static final int chose_require = 0x7f090103;

  public static final int chose_require_et = 0x7f090104;

  public static final int chose_select = 0x7f090105;

  public static final int chose_select_lb = 0x7f090106;

  public static final int chose_tiaozhishu = 0x7f090107;

  public static final int chose_zuofaLayout = 0x7f090108;

  public static final int chronometer = 0x7f090109;

  public static final int circle_center = 0x7f09010a;

  public static final int cl_kdsbilltv = 0x7f09010b;

  public static final int clear_text = 0x7f09010c;

  public static final int clip_horizontal = 0x7f09010d;

  public static final int clip_vertical = 0x7f09010e;

  public static final int clockwise = 0x7f09010f;

  public static final int closest = 0x7f090110;

  public static final int collapseActionView = 0x7f090111;

  public static final int compress = 0x7f090112;

  public static final int confirm_button = 0x7f090113;

  public static final int connect_timeout = 0x7f090114;

  public static final int constraint = 0x7f090115;

  public static final int container = 0x7f090116;

  public static final int content = 0x7f090117;

  public static final int contentPanel = 0x7f090118;

  public static final int content_frame = 0x7f090119;

  public static final int contiguous = 0x7f09011a;

  public static final int continuousVelocity = 0x7f09011b;

  public static final int coordinator = 0x7f09011c;

  public static final int cos = 0x7f09011d;

  public static final int counterclockwise = 0x7f09011e;

  public static final int cover_banbenhao = 0x7f09011f;

  public static final int cover_chakanguqing = 0x7f090120;

  public static final int cover_chakanguqing_icon = 0x7f090121;

  public static final int cover_chakanguqing_text = 0x7f090122;

  public static final int cover_denglu = 0x7f090123;

  public static final int cover_dengluBt_text = 0x7f090124;

  public static final int cover_dwjh = 0x7f090125;

  public static final int cover_helpTv = 0x7f090126;

  public static final int cover_huiyuanRe = 0x7f090127;

  public static final int cover_jiesuan = 0x7f090128;

  public static final int cover_jiesuan_text = 0x7f090129;

  public static final int cover_page = 0x7f09012a;

  public static final int cover_wodecaidan = 0x7f09012b;

  public static final int cover_zhuotaiTv = 0x7f09012c;

  public static final int cradle = 0x7f09012d;

  public static final int creditLin = 0x7f09012e;

  public static final int currentState = 0x7f09012f;

  public static final int custom = 0x7f090130;

  public static final int customPanel = 0x7f090131;

  public static final int cut = 0x7f090132;

  public static final int daoru_ET = 0x7f090133;

  public static final int daoru_chaxun = 0x7f090134;

  public static final int daoru_fanhui = 0x7f090135;

  public static final int daoru_head = 0x7f090136;

  /**
   * daoru_item_NO at 0x7f090137 is the first daoru_item_ field, because the capital N sorts below
   * the lowercase words of its siblings. daoru_ET at 0x7f090133 leads the whole daoru_ group for
   * the same reason.
   */
  public static final int daoru_item_NO = 0x7f090137;

  public static final int daoru_item_count = 0x7f090138;

  public static final int daoru_item_deskName = 0x7f090139;

  public static final int daoru_item_jiucanTime = 0x7f09013a;

  public static final int daoru_item_name = 0x7f09013b;

  public static final int daoru_item_phone = 0x7f09013c;

  public static final int daoru_item_price = 0x7f09013d;

  public static final int daoru_item_room = 0x7f09013e;

  public static final int daoru_item_xiadanTime = 0x7f09013f;

  public static final int daoru_listview = 0x7f090140;

  public static final int datePicker = 0x7f090141;

  public static final int date_picker_actions = 0x7f090142;

  public static final int decelerate = 0x7f090143;

  public static final int decelerateAndComplete = 0x7f090144;

  public static final int decor_content_parent = 0x7f090145;

  public static final int default_activity_button = 0x7f090146;

  public static final int deltaRelative = 0x7f090147;

  public static final int denglu_view = 0x7f090148;

  public static final int dependency_ordering = 0x7f090149;

  public static final int deposit_code = 0x7f09014a;

  public static final int deposit_exp_date = 0x7f09014b;

  public static final int deposit_memo = 0x7f09014c;

  public static final int deposit_name = 0x7f09014d;

  public static final int deposit_out = 0x7f09014e;

  public static final int deposit_owner = 0x7f09014f;

  public static final int deposit_qty = 0x7f090150;

  public static final int design_bottom_sheet = 0x7f090151;

  public static final int design_menu_item_action_area = 0x7f090152;

  public static final int design_menu_item_action_area_stub = 0x7f090153;

  public static final int design_menu_item_text = 0x7f090154;

  public static final int design_navigation_view = 0x7f090155;

  /**
   * At 0x7f090156 it precedes desk_info_line because the capital O sorts below the underscore.
   * desk_memo_tv and desk_pre_line follow in letter order. deskname comes after all desk_ names at
   * 0x7f09015a, since the lowercase n orders above the underscore.
   */
  public static final int deskOneFloor_Hs = 0x7f090156;

  public static final int desk_info_line = 0x7f090157;

  public static final int desk_memo_tv = 0x7f090158;

  public static final int desk_pre_line = 0x7f090159;

  public static final int deskname = 0x7f09015a;

  public static final int deskname_listview = 0x7f09015b;

  public static final int deskqr_close = 0x7f09015c;

  public static final int deskqr_iv = 0x7f09015d;

  /**
   * The deskselect group is laid out in triples of button, second button and layout. YudBt, YudBt2
   * and YudLin hold 0x7f09015e to 0x7f090160, and the kaitai, kongtai and quanbu triples repeat
   * the shape from 0x7f090164, 0x7f090167 and 0x7f09016a. In each triple, the second button is the
   * first plus one and the layout is the first plus two. The Yud triple comes before deskselect_et
   * because the capital Y orders below every lowercase letter.
   */
  public static final int deskselect_YudBt = 0x7f09015e;

  public static final int deskselect_YudBt2 = 0x7f09015f;

  public static final int deskselect_YudLin = 0x7f090160;

  public static final int deskselect_et = 0x7f090161;

  public static final int deskselect_gridview = 0x7f090162;

  public static final int deskselect_helpTv = 0x7f090163;

  public static final int deskselect_kaitaiBt = 0x7f090164;

  public static final int deskselect_kaitaiBt2 = 0x7f090165;

  public static final int deskselect_kaitaiLin = 0x7f090166;

  public static final int deskselect_kongtaiBt = 0x7f090167;

  public static final int deskselect_kongtaiBt2 = 0x7f090168;

  public static final int deskselect_kongtaiLin = 0x7f090169;

  public static final int deskselect_quanbuBt = 0x7f09016a;

  public static final int deskselect_quanbuBt2 = 0x7f09016b;

  public static final int deskselect_quanbuLin = 0x7f09016c;

  /**
   * Sorts after the whole deskselect group because, at the sixth character, l (0x6C) is above e
   * (0x65). It takes 0x7f09016d, one past deskselect_quanbuLin.
   */
  public static final int deskslect_back = 0x7f09016d;

  public static final int detail_Li = 0x7f09016e;

  public static final int detail_jia = 0x7f09016f;

  public static final int detail_jian = 0x7f090170;

  public static final int detail_sv = 0x7f090171;

  public static final int device_number = 0x7f090172;

  public static final int device_number_edit = 0x7f090173;

  public static final int dialog_button = 0x7f090174;

  public static final int dimensions = 0x7f090175;

  public static final int direct = 0x7f090176;

  public static final int disableHome = 0x7f090177;

  public static final int disableIntraAutoTransition = 0x7f090178;

  public static final int disablePostScroll = 0x7f090179;

  public static final int disableScroll = 0x7f09017a;

  public static final int dish_detail_left = 0x7f09017b;

  public static final int dish_item_comments = 0x7f09017c;

  public static final int dish_item_image = 0x7f09017d;

  public static final int dish_item_name = 0x7f09017e;

  public static final int dish_item_order_btn = 0x7f09017f;

  public static final int dish_item_price = 0x7f090180;

  public static final int dish_item_reduce_btn = 0x7f090181;

  public static final int dishes_btn_line = 0x7f090182;

  public static final int dishes_menus = 0x7f090183;

  public static final int dishes_top_line = 0x7f090184;

  public static final int dishtype_item_name = 0x7f090185;

  public static final int disjoint = 0x7f090186;

  public static final int dlr_ctv_check = 0x7f090187;

  public static final int doggi_address_edit = 0x7f090188;

  public static final int doggi_address_label = 0x7f090189;

  public static final int dragAnticlockwise = 0x7f09018a;

  public static final int dragClockwise = 0x7f09018b;

  public static final int dragDown = 0x7f09018c;

  public static final int dragEnd = 0x7f09018d;

  public static final int dragLeft = 0x7f09018e;

  public static final int dragRight = 0x7f09018f;

  public static final int dragStart = 0x7f090190;

  public static final int dragUp = 0x7f090191;

  public static final int dropdown_menu = 0x7f090192;

  public static final int easeIn = 0x7f090193;

  public static final int easeInOut = 0x7f090194;

  public static final int easeOut = 0x7f090195;

  public static final int east = 0x7f090196;

  public static final int editTextInputMacAddress = 0x7f090197;

  public static final int edit_device_name = 0x7f090198;

  public static final int edit_device_no = 0x7f090199;

  public static final int edit_getkey = 0x7f09019a;

  public static final int edit_query = 0x7f09019b;

  public static final int edit_sale_man = 0x7f09019c;

  public static final int edt_addr = 0x7f09019d;

  public static final int edt_memo = 0x7f09019e;

  public static final int edt_phone = 0x7f09019f;

  public static final int elastic = 0x7f0901a0;

  public static final int embed = 0x7f0901a1;

  public static final int end = 0x7f0901a2;

  public static final int endToStart = 0x7f0901a3;

  public static final int end_padder = 0x7f0901a4;

  public static final int enterAlways = 0x7f0901a5;

  public static final int enterAlwaysCollapsed = 0x7f0901a6;

  public static final int entry = 0x7f0901a7;

  public static final int et_out_phone = 0x7f0901a8;

  public static final int exitUntilCollapsed = 0x7f0901a9;

  public static final int expand_activities_button = 0x7f0901aa;

  public static final int expanded_menu = 0x7f0901ab;

  public static final int fade = 0x7f0901ac;

  public static final int fill = 0x7f0901ad;

  public static final int fill_horizontal = 0x7f0901ae;

  public static final int fill_vertical = 0x7f0901af;

  public static final int filled = 0x7f0901b0;

  public static final int fitCenter = 0x7f0901b1;

  public static final int fitEnd = 0x7f0901b2;

  public static final int fitStart = 0x7f0901b3;

  public static final int fitToContents = 0x7f0901b4;

  public static final int fitXY = 0x7f0901b5;

  public static final int fixed = 0x7f0901b6;

  public static final int flip = 0x7f0901b7;

  public static final int floating = 0x7f0901b8;

  public static final int forever = 0x7f0901b9;

  public static final int fragment_container_view_tag = 0x7f0901ba;

  public static final int frost = 0x7f0901bb;

  public static final int fullscreen_header = 0x7f0901bc;

  public static final int ghost_view = 0x7f0901bd;

  public static final int ghost_view_holder = 0x7f0901be;

  public static final int glide_custom_view_target_tag = 0x7f0901bf;

  public static final int gone = 0x7f0901c0;

  public static final int graph = 0x7f0901c1;

  public static final int graph_wrap = 0x7f0901c2;

  public static final int grid = 0x7f0901c3;

  public static final int group_divider = 0x7f0901c4;

  public static final int grouping = 0x7f0901c5;

  public static final int groups = 0x7f0901c6;

  /**
   * Ten fields with suffixes 1 to 10 occupy 0x7f0901c7 to 0x7f0901d0 in text order. guige_B10
   * therefore sits second at 0x7f0901c8 and guige_B2 third at 0x7f0901c9. For n from 2 to 9 the
   * value is 0x7f0901c7 plus n; n = 9 gives 0x7f0901d0. Suffixes 1 and 10 are the two exceptions
   * to that formula.
   */
  public static final int guige_B1 = 0x7f0901c7;

  public static final int guige_B10 = 0x7f0901c8;

  public static final int guige_B2 = 0x7f0901c9;

  public static final int guige_B3 = 0x7f0901ca;

  public static final int guige_B4 = 0x7f0901cb;

  public static final int guige_B5 = 0x7f0901cc;

  public static final int guige_B6 = 0x7f0901cd;

  public static final int guige_B7 = 0x7f0901ce;

  public static final int guige_B8 = 0x7f0901cf;

  public static final int guige_B9 = 0x7f0901d0;

  public static final int guige_I1 = 0x7f0901d1;

  public static final int guige_I10 = 0x7f0901d2;

  public static final int guige_I2 = 0x7f0901d3;

  public static final int guige_I3 = 0x7f0901d4;

  public static final int guige_I4 = 0x7f0901d5;

  public static final int guige_I5 = 0x7f0901d6;

  public static final int guige_I6 = 0x7f0901d7;

  public static final int guige_I7 = 0x7f0901d8;

  public static final int guige_I8 = 0x7f0901d9;

  public static final int guige_I9 = 0x7f0901da;

  public static final int guqing_view = 0x7f0901db;

  public static final int guqing_view1 = 0x7f0901dc;

  public static final int guqing_view2 = 0x7f0901dd;

  public static final int guqing_view_chager = 0x7f0901de;

  public static final int guqing_views1 = 0x7f0901df;

  public static final int header = 0x7f0901e0;

  public static final int header_order_list_price = 0x7f0901e1;

  public static final int header_title = 0x7f0901e2;

  public static final int helpWebView = 0x7f0901e3;

  public static final int help_back = 0x7f0901e4;

  public static final int hideable = 0x7f0901e5;

  public static final int home = 0x7f0901e6;

  public static final int homeAsUp = 0x7f0901e7;

  public static final int honorRequest = 0x7f0901e8;

  public static final int horizontal_only = 0x7f0901e9;

  public static final int huanfu = 0x7f0901ea;

  public static final int hykk_addrEt = 0x7f0901eb;

  public static final int hykk_birthdayEt = 0x7f0901ec;

  public static final int hykk_birthday_ly = 0x7f0901ed;

  public static final int hykk_cardId = 0x7f0901ee;

  public static final int hykk_cardNo = 0x7f0901ef;

  public static final int hykk_identEt = 0x7f0901f0;

  public static final int hykk_identLB = 0x7f0901f1;

  public static final int hykk_ident_ly = 0x7f0901f2;

  public static final int hykk_klx_sp = 0x7f0901f3;

  public static final int hykk_memoEt = 0x7f0901f4;

  public static final int hykk_okBt = 0x7f0901f5;

  public static final int hykk_pwdEt = 0x7f0901f6;

  public static final int hykk_pwdQuerenEt = 0x7f0901f7;

  public static final int hykk_return = 0x7f0901f8;

  public static final int hykk_rg = 0x7f0901f9;

  public static final int hykk_telNo = 0x7f0901fa;

  public static final int hykk_username = 0x7f0901fb;

  public static final int hykk_xinyongeduNo = 0x7f0901fc;

  /**
   * The four capital-initial hyzx_ fields (ChargeLin, CodePayLin, CodePayLin_text and
   * InputCardNo_checkBt) take 0x7f0901fd to 0x7f090200, ahead of the lowercase hyzx_ names.
   * CodePayLin_text follows CodePayLin directly because it extends it.
   */
  public static final int hyzx_ChargeLin = 0x7f0901fd;

  public static final int hyzx_CodePayLin = 0x7f0901fe;

  public static final int hyzx_CodePayLin_text = 0x7f0901ff;

  public static final int hyzx_InputCardNo_checkBt = 0x7f090200;

  public static final int hyzx_addrTv = 0x7f090201;

  public static final int hyzx_bottom = 0x7f090202;

  public static final int hyzx_cardNo = 0x7f090203;

  public static final int hyzx_cashcharge = 0x7f090204;

  public static final int hyzx_checkBt = 0x7f090205;

  public static final int hyzx_credit = 0x7f090206;

  public static final int hyzx_debitBt = 0x7f090207;

  public static final int hyzx_debitsaomiao = 0x7f090208;

  public static final int hyzx_jifen = 0x7f090209;

  public static final int hyzx_memoTv = 0x7f09020a;

  /**
   * hyzx_more at 0x7f09020b precedes hyzx_more_layout0 because it is a prefix of it. The six
   * layouts, suffixes 0 to 5, then hold 0x7f09020c to 0x7f090211 in numeric order. So layout n
   * equals layout0 plus n; layout5 is 0x7f09020c + 5 = 0x7f090211.
   */
  public static final int hyzx_more = 0x7f09020b;

  public static final int hyzx_more_layout0 = 0x7f09020c;

  public static final int hyzx_more_layout1 = 0x7f09020d;

  public static final int hyzx_more_layout2 = 0x7f09020e;

  public static final int hyzx_more_layout3 = 0x7f09020f;

  public static final int hyzx_more_layout4 = 0x7f090210;

  public static final int hyzx_more_layout5 = 0x7f090211;

  public static final int hyzx_qrcharge = 0x7f090212;

  public static final int hyzx_qrcodeLin = 0x7f090213;

  public static final int hyzx_qrdebitBt = 0x7f090214;

  public static final int hyzx_return = 0x7f090215;

  public static final int hyzx_saomiao = 0x7f090216;

  public static final int hyzx_saomiao_charge = 0x7f090217;

  public static final int hyzx_title = 0x7f090218;

  public static final int hyzx_tuikaLin = 0x7f090219;

  public static final int hyzx_tv_tuika = 0x7f09021a;

  public static final int hyzx_type = 0x7f09021b;

  public static final int hyzx_username = 0x7f09021c;

  public static final int hyzx_yue = 0x7f09021d;

  public static final int icon = 0x7f09021e;

  public static final int icon_frame = 0x7f09021f;

  public static final int icon_group = 0x7f090220;

  public static final int ifRoom = 0x7f090221;

  public static final int ignore = 0x7f090222;

  public static final int ignoreRequest = 0x7f090223;

  public static final int image = 0x7f090224;

  public static final int imageView = 0x7f090225;

  public static final int imageView_dish = 0x7f090226;

  public static final int imageView_logo = 0x7f090227;

  public static final int immediateStop = 0x7f090228;

  public static final int included = 0x7f090229;

  public static final int indeterminate = 0x7f09022a;

  public static final int info = 0x7f09022b;

  public static final int invisible = 0x7f09022c;

  public static final int inward = 0x7f09022d;

  /**
   * The is names run isLoginSelf_ck (capital L), isRememberPwd_ck (capital R), then is_guqing,
   * is_pooling_container_tag and is_selected after the underscore. italic closes the run at
   * 0x7f090233, since t outranks both capitals and the underscore.
   */
  public static final int isLoginSelf_ck = 0x7f09022e;

  public static final int isRememberPwd_ck = 0x7f09022f;

  public static final int is_guqing = 0x7f090230;

  public static final int is_pooling_container_tag = 0x7f090231;

  public static final int is_selected = 0x7f090232;

  public static final int italic = 0x7f090233;

  public static final int item_touch_helper_previous_elevation = 0x7f090234;

  public static final int iv_test = 0x7f090235;

  public static final int jb_exitTv = 0x7f090236;

  public static final int jd_item_desknameTv = 0x7f090237;

  public static final int jd_item_dishCountTv = 0x7f090238;

  public static final int jd_item_dishDelayTv = 0x7f090239;

  public static final int jd_item_dishNameTv = 0x7f09023a;

  public static final int jd_item_dishStateTv = 0x7f09023b;

  public static final int jd_item_layout = 0x7f09023c;

  public static final int jd_item_memoTv = 0x7f09023d;

  public static final int jd_item_snTv = 0x7f09023e;

  public static final int jieban_back = 0x7f09023f;

  public static final int jieban_billsTv = 0x7f090240;

  public static final int jieban_catesTv = 0x7f090241;

  public static final int jieban_jiaozhangBt = 0x7f090242;

  public static final int jieban_jiebanBt = 0x7f090243;

  public static final int jieban_prtBt = 0x7f090244;

  public static final int jieban_title_msgTv = 0x7f090245;

  public static final int jiesuan = 0x7f090246;

  public static final int jiesuanInfos_Lin = 0x7f090247;

  public static final int jiesuan_PosTong = 0x7f090248;

  public static final int jiesuan_aliPay = 0x7f090249;

  public static final int jiesuan_back = 0x7f09024a;

  public static final int jiesuan_codePay = 0x7f09024b;

  public static final int jiesuan_detailLin = 0x7f09024c;

  public static final int jiesuan_jiee = 0x7f09024d;

  public static final int jiesuan_moreBt = 0x7f09024e;

  public static final int jiesuan_payment_listview = 0x7f09024f;

  public static final int jiesuan_renshu = 0x7f090250;

  public static final int jiesuan_saomiaoRe = 0x7f090251;

  public static final int jiesuan_tiaomu = 0x7f090252;

  public static final int jiesuan_time = 0x7f090253;

  public static final int jiesuan_titleTv = 0x7f090254;

  public static final int jiesuan_uposRe = 0x7f090255;

  public static final int jiesuan_vipCard = 0x7f090256;

  public static final int jiesuan_vipcardShowTv = 0x7f090257;

  public static final int jiesuan_wxPay = 0x7f090258;

  public static final int jiesuan_xfbh = 0x7f090259;

  public static final int jiesuan_xianjinPay = 0x7f09025a;

  public static final int jiesuan_xiaofeihexiao = 0x7f09025b;

  public static final int jiesuan_yifu = 0x7f09025c;

  public static final int jiesuan_ylPay = 0x7f09025d;

  public static final int jiesuan_zhuotai = 0x7f09025e;

  public static final int jiesuan_zuheGr = 0x7f09025f;

  public static final int jiesuan_zuhe_jiezhangTv = 0x7f090260;

  public static final int jiesuanzuhe_item_tv = 0x7f090261;

  /**
   * jiesuanzuhe_moreBt at 0x7f090262 comes before the three jiesuanzuhe_more_layout fields because
   * the capital B sorts below the underscore. The layouts, suffixes 1 to 3, hold 0x7f090263 to
   * 0x7f090265.
   */
  public static final int jiesuanzuhe_moreBt = 0x7f090262;

  public static final int jiesuanzuhe_more_layout1 = 0x7f090263;

  public static final int jiesuanzuhe_more_layout2 = 0x7f090264;

  public static final int jiesuanzuhe_more_layout3 = 0x7f090265;

  public static final int job_sp = 0x7f090266;

  public static final int jumpToEnd = 0x7f090267;

  public static final int jumpToStart = 0x7f090268;

  public static final int kaika_titleTv = 0x7f090269;

  public static final int kaikapwdLin = 0x7f09026a;

  public static final int kaikapwdquerenLin = 0x7f09026b;

  public static final int kouw_edittext = 0x7f09026c;

  public static final int kouw_listview = 0x7f09026d;

  public static final int kouw_tview = 0x7f09026e;

  public static final int kouweiTv_Gr = 0x7f09026f;

  public static final int kouwei_dialog_yixuan = 0x7f090270;

  public static final int kouwei_dialog_yixuanEt = 0x7f090271;

  public static final int kouweidialog_back = 0x7f090272;

  public static final int kouweidialog_gridview = 0x7f090273;

  public static final int kouweileibie_fengexian = 0x7f090274;

  public static final int kowweidialog_queding = 0x7f090275;

  public static final int kuaican_Lin = 0x7f090276;

  public static final int kwOneFloor_Hs = 0x7f090277;

  /**
   * Twenty fields with suffixes 1 to 20 fill 0x7f090278 to 0x7f09028b in text order: 1, 10 to 19,
   * 2, 20, then 3 to 9. kw_B1 + 2 gives 0x7f09027a, which is kw_B11, while kw_B3 is 0x7f090285.
   * For suffixes 3 to 9 the value is 0x7f090282 plus n, so n = 9 gives 0x7f09028b.
   */
  public static final int kw_B1 = 0x7f090278;

  public static final int kw_B10 = 0x7f090279;

  public static final int kw_B11 = 0x7f09027a;

  public static final int kw_B12 = 0x7f09027b;

  public static final int kw_B13 = 0x7f09027c;

  public static final int kw_B14 = 0x7f09027d;

  public static final int kw_B15 = 0x7f09027e;

  public static final int kw_B16 = 0x7f09027f;

  public static final int kw_B17 = 0x7f090280;

  public static final int kw_B18 = 0x7f090281;

  public static final int kw_B19 = 0x7f090282;

  public static final int kw_B2 = 0x7f090283;

  public static final int kw_B20 = 0x7f090284;

  public static final int kw_B3 = 0x7f090285;

  public static final int kw_B4 = 0x7f090286;

  public static final int kw_B5 = 0x7f090287;

  public static final int kw_B6 = 0x7f090288;

  public static final int kw_B7 = 0x7f090289;

  public static final int kw_B8 = 0x7f09028a;

  public static final int kw_B9 = 0x7f09028b;

  /**
   * At 0x7f09028c directly after kw_B9, since E is above B. The lowercase kw_ names that follow,
   * kw_fanhui to kw_xiaye (0x7f09028d to 0x7f090291), come after every capitalised one.
   */
  public static final int kw_ET = 0x7f09028c;

  public static final int kw_fanhui = 0x7f09028d;

  public static final int kw_queding = 0x7f09028e;

  public static final int kw_shangye = 0x7f09028f;

  public static final int kw_shouxie = 0x7f090290;

  public static final int kw_xiaye = 0x7f090291;

  public static final int labeled = 0x7f090292;

  public static final int lanyaTb = 0x7f090293;

  public static final int layout = 0x7f090294;

  public static final int layout_caipu = 0x7f090295;

  public static final int layout_charge = 0x7f090296;

  public static final int layout_checkout = 0x7f090297;

  public static final int layout_deskname = 0x7f090298;

  public static final int layout_left_pad = 0x7f090299;

  public static final int layout_return = 0x7f09029a;

  public static final int layout_top = 0x7f09029b;

  public static final int layoutscan = 0x7f09029c;

  public static final int left = 0x7f09029d;

  public static final int leftToRight = 0x7f09029e;

  public static final int left_title = 0x7f09029f;

  public static final int legacy = 0x7f0902a0;

  /**
   * lin_deskOneFloor_Hs and lin_kwOneFloor_Hs, at 0x7f0902a1 and 0x7f0902a2, precede line1 because
   * the underscore after lin is below the e of line.
   */
  public static final int lin_deskOneFloor_Hs = 0x7f0902a1;

  public static final int lin_kwOneFloor_Hs = 0x7f0902a2;

  public static final int line1 = 0x7f0902a3;

  public static final int line3 = 0x7f0902a4;

  public static final int linear = 0x7f0902a5;

  public static final int linearLayout = 0x7f0902a6;

  public static final int linearLayout1 = 0x7f0902a7;

  public static final int linearLayout2 = 0x7f0902a8;

  public static final int linearlayoutdevices = 0x7f0902a9;

  public static final int listMode = 0x7f0902aa;

  public static final int listViewSettingConnect = 0x7f0902ab;

  public static final int list_head = 0x7f0902ac;

  public static final int list_item = 0x7f0902ad;

  public static final int listview_layout = 0x7f0902ae;

  public static final int load_more_load_end_view = 0x7f0902af;

  public static final int load_more_load_fail_view = 0x7f0902b0;

  public static final int load_more_loading_view = 0x7f0902b1;

  public static final int loading_progress = 0x7f0902b2;

  public static final int loading_text = 0x7f0902b3;

  public static final int local_config_setting = 0x7f0902b4;

  public static final int locale = 0x7f0902b5;

  public static final int localupdate = 0x7f0902b6;

  public static final int login_fuwuyuan_name = 0x7f0902b7;

  public static final int login_helpTv = 0x7f0902b8;

  public static final int login_name = 0x7f0902b9;

  public static final int login_password_edit = 0x7f0902ba;

  public static final int login_pwd = 0x7f0902bb;

  public static final int login_qiyedaima = 0x7f0902bc;

  public static final int login_set = 0x7f0902bd;

  public static final int login_username = 0x7f0902be;

  public static final int longin_okBt = 0x7f0902bf;

  public static final int ltr = 0x7f0902c0;

  public static final int luyinRe = 0x7f0902c1;

  public static final int lv_device = 0x7f0902c2;

  public static final int ly_hykk_addr = 0x7f0902c3;

  public static final int ly_hykk_cardtype = 0x7f0902c4;

  public static final int ly_hykk_memo = 0x7f0902c5;

  public static final int ly_hykk_rg = 0x7f0902c6;

  public static final int m3_side_sheet = 0x7f0902c7;

  /**
   * main at 0x7f0902c8 is followed by mainGV, because the capital G sorts below the underscore.
   * Only then do the main_ names begin with main_countTv at 0x7f0902ca.
   */
  public static final int main = 0x7f0902c8;

  public static final int mainGV = 0x7f0902c9;

  public static final int main_countTv = 0x7f0902ca;

  public static final int main_gv_addLin = 0x7f0902cb;

  public static final int main_gv_dianxuanLin = 0x7f0902cc;

  public static final int main_gv_jianjieTv = 0x7f0902cd;

  public static final int main_gv_jieshaoBt = 0x7f0902ce;

  public static final int main_helpTv = 0x7f0902cf;

  public static final int main_jiantou = 0x7f0902d0;

  public static final int main_linearlayout = 0x7f0902d1;

  /**
   * main_list_NO at 0x7f0902d2 is the first main_list_ field because the capital N is below every
   * lowercase letter. Its siblings follow in letter order, and main_list_dianxuan_RE comes
   * directly after main_list_dianxuan as its extension.
   */
  public static final int main_list_NO = 0x7f0902d2;

  public static final int main_list_canb = 0x7f0902d3;

  public static final int main_list_count = 0x7f0902d4;

  public static final int main_list_dianxuan = 0x7f0902d5;

  public static final int main_list_dianxuan_RE = 0x7f0902d6;

  public static final int main_list_id = 0x7f0902d7;

  public static final int main_list_iv = 0x7f0902d8;

  public static final int main_list_jian = 0x7f0902d9;

  public static final int main_list_jian_RE = 0x7f0902da;

  public static final int main_list_memo = 0x7f0902db;

  public static final int main_list_name = 0x7f0902dc;

  public static final int main_list_price = 0x7f0902dd;

  public static final int main_list_price_yuan = 0x7f0902de;

  public static final int main_list_pt = 0x7f0902df;

  public static final int main_list_sel = 0x7f0902e0;

  public static final int main_list_shengyuTx = 0x7f0902e1;

  public static final int main_list_state = 0x7f0902e2;

  public static final int main_list_time = 0x7f0902e3;

  public static final int main_saomiao = 0x7f0902e4;

  public static final int main_zhuotaiTv = 0x7f0902e5;

  public static final int marquee = 0x7f0902e6;

  public static final int masked = 0x7f0902e7;

  public static final int match_constraint = 0x7f0902e8;

  public static final int match_parent = 0x7f0902e9;

  public static final int material_clock_display = 0x7f0902ea;

  public static final int material_clock_display_and_toggle = 0x7f0902eb;

  public static final int material_clock_face = 0x7f0902ec;

  public static final int material_clock_hand = 0x7f0902ed;

  public static final int material_clock_level = 0x7f0902ee;

  public static final int material_clock_period_am_button = 0x7f0902ef;

  public static final int material_clock_period_pm_button = 0x7f0902f0;

  public static final int material_clock_period_toggle = 0x7f0902f1;

  public static final int material_hour_text_input = 0x7f0902f2;

  public static final int material_hour_tv = 0x7f0902f3;

  public static final int material_label = 0x7f0902f4;

  public static final int material_minute_text_input = 0x7f0902f5;

  public static final int material_minute_tv = 0x7f0902f6;

  public static final int material_textinput_timepicker = 0x7f0902f7;

  public static final int material_timepicker_cancel_button = 0x7f0902f8;

  public static final int material_timepicker_container = 0x7f0902f9;

  public static final int material_timepicker_mode_button = 0x7f0902fa;

  public static final int material_timepicker_ok_button = 0x7f0902fb;

  public static final int material_timepicker_view = 0x7f0902fc;

  public static final int material_value_index = 0x7f0902fd;

  public static final int matrix = 0x7f0902fe;

  public static final int media_actions = 0x7f0902ff;

  /**
   * memoTv_Gr (0x7f090300) precedes memoTv_union (0x7f090301) because, after the shared memoTv_
   * prefix, the capital G sorts below the lowercase u.
   */
  public static final int memoTv_Gr = 0x7f090300;

  public static final int memoTv_union = 0x7f090301;

  public static final int mendianhao_number = 0x7f090302;

  public static final int message = 0x7f090303;

  public static final int method_grid = 0x7f090304;

  /**
   * mian_NO_Lin and mian_NO_Lin1 are adjacent at 0x7f090305 and 0x7f090306. They follow
   * method_grid because i is above e at the second character. They precede middle because, at the
   * third character, a is below d.
   */
  public static final int mian_NO_Lin = 0x7f090305;

  public static final int mian_NO_Lin1 = 0x7f090306;

  public static final int middle = 0x7f090307;

  public static final int mini = 0x7f090308;

  public static final int modify_beizhu_ex = 0x7f090309;

  public static final int modify_beizhu_tx = 0x7f09030a;

  public static final int modify_desk_dec = 0x7f09030b;

  public static final int modify_desk_ex = 0x7f09030c;

  public static final int modify_desk_inc = 0x7f09030d;

  public static final int modify_desk_tx = 0x7f09030e;

  public static final int modify_number_ex = 0x7f09030f;

  public static final int modify_number_tx = 0x7f090310;

  public static final int modify_phone_ex = 0x7f090311;

  public static final int modify_phone_tx = 0x7f090312;

  public static final int modify_queding = 0x7f090313;

  public static final int modify_quexiao = 0x7f090314;

  public static final int modify_renshu_ex = 0x7f090315;

  public static final int modify_renshu_tx = 0x7f090316;

  public static final int modify_seat_ex = 0x7f090317;

  public static final int modify_seat_tx = 0x7f090318;

  public static final int modify_select_desk = 0x7f090319;

  public static final int modify_select_user = 0x7f09031a;

  public static final int modify_tx = 0x7f09031b;

  public static final int modify_xflx_ex = 0x7f09031c;

  public static final int modify_xflx_tx = 0x7f09031d;

  public static final int modify_yud_ex = 0x7f09031e;

  public static final int modify_yud_tx = 0x7f09031f;

  public static final int moling_et = 0x7f090320;

  public static final int month_grid = 0x7f090321;

  public static final int month_navigation_bar = 0x7f090322;

  public static final int month_navigation_fragment_toggle = 0x7f090323;

  public static final int month_navigation_next = 0x7f090324;

  public static final int month_navigation_previous = 0x7f090325;

  public static final int month_title = 0x7f090326;

  public static final int more = 0x7f090327;

  public static final int motion_base = 0x7f090328;

  public static final int mtrl_anchor_parent = 0x7f090329;

  public static final int mtrl_calendar_day_selector_frame = 0x7f09032a;

  public static final int mtrl_calendar_days_of_week = 0x7f09032b;

  public static final int mtrl_calendar_frame = 0x7f09032c;

  public static final int mtrl_calendar_main_pane = 0x7f09032d;

  public static final int mtrl_calendar_months = 0x7f09032e;

  public static final int mtrl_calendar_selection_frame = 0x7f09032f;

  public static final int mtrl_calendar_text_input_frame = 0x7f090330;

  public static final int mtrl_calendar_year_selector_frame = 0x7f090331;

  public static final int mtrl_card_checked_layer_id = 0x7f090332;

  public static final int mtrl_child_content_container = 0x7f090333;

  public static final int mtrl_internal_children_alpha_tag = 0x7f090334;

  public static final int mtrl_motion_snapshot_view = 0x7f090335;

  public static final int mtrl_picker_fullscreen = 0x7f090336;

  public static final int mtrl_picker_header = 0x7f090337;

  public static final int mtrl_picker_header_selection_text = 0x7f090338;

  public static final int mtrl_picker_header_title_and_selection = 0x7f090339;

  public static final int mtrl_picker_header_toggle = 0x7f09033a;

  public static final int mtrl_picker_text_input_date = 0x7f09033b;

  public static final int mtrl_picker_text_input_range_end = 0x7f09033c;

  public static final int mtrl_picker_text_input_range_start = 0x7f09033d;

  public static final int mtrl_picker_title_text = 0x7f09033e;

  public static final int mtrl_view_tag_bottom_padding = 0x7f09033f;

  public static final int multiply = 0x7f090340;

  public static final int name = 0x7f090341;

  public static final int navigation_bar_item_active_indicator_view = 0x7f090342;

  public static final int navigation_bar_item_icon_container = 0x7f090343;

  public static final int navigation_bar_item_icon_view = 0x7f090344;

  public static final int navigation_bar_item_labels_group = 0x7f090345;

  public static final int navigation_bar_item_large_label_view = 0x7f090346;

  public static final int navigation_bar_item_small_label_view = 0x7f090347;

  public static final int navigation_header_container = 0x7f090348;

  public static final int negativeButton = 0x7f090349;

  public static final int never = 0x7f09034a;

  public static final int neverCompleteToEnd = 0x7f09034b;

  public static final int neverCompleteToStart = 0x7f09034c;

  public static final int noScroll = 0x7f09034d;

  public static final int noState = 0x7f09034e;

  public static final int none = 0x7f09034f;

  public static final int normal = 0x7f090350;

  public static final int north = 0x7f090351;

  public static final int notification_background = 0x7f090352;

  public static final int notification_main_column = 0x7f090353;

  public static final int notification_main_column_container = 0x7f090354;

  public static final int numField = 0x7f090355;

  public static final int number_title = 0x7f090356;

  public static final int off = 0x7f090357;

  public static final int on = 0x7f090358;

  public static final int onInterceptTouchReturnSwipe = 0x7f090359;

  public static final int order_list_header = 0x7f09035a;

  /**
   * The five ordered_dish_item_ fields, 0x7f09035b to 0x7f09035f, come before the ordered_dishes_
   * fields because the underscore after dish is below e. ordered_dishs_title at 0x7f090366 then
   * follows all ordered_dishes_ names, since s is above e.
   */
  public static final int ordered_dish_item_count = 0x7f09035b;

  public static final int ordered_dish_item_index = 0x7f09035c;

  public static final int ordered_dish_item_name = 0x7f09035d;

  public static final int ordered_dish_item_state = 0x7f09035e;

  public static final int ordered_dish_item_total_price = 0x7f09035f;

  public static final int ordered_dishes_desk_number_text = 0x7f090360;

  public static final int ordered_dishes_fuwuyuan_name = 0x7f090361;

  public static final int ordered_dishes_listview = 0x7f090362;

  public static final int ordered_dishes_people = 0x7f090363;

  public static final int ordered_dishes_total_price_line = 0x7f090364;

  public static final int ordered_dishes_total_price_text = 0x7f090365;

  public static final int ordered_dishs_title = 0x7f090366;

  public static final int ordered_kefu = 0x7f090367;

  public static final int outline = 0x7f090368;

  public static final int outward = 0x7f090369;

  public static final int overshoot = 0x7f09036a;

  public static final int packed = 0x7f09036b;

  public static final int parallax = 0x7f09036c;

  public static final int parent = 0x7f09036d;

  public static final int parentPanel = 0x7f09036e;

  public static final int parentRelative = 0x7f09036f;

  public static final int parent_matrix = 0x7f090370;

  public static final int password_edit = 0x7f090371;

  public static final int password_toggle = 0x7f090372;

  public static final int password_view = 0x7f090373;

  public static final int path = 0x7f090374;

  public static final int pathRelative = 0x7f090375;

  /**
   * The pay_ fields (0x7f090376 to 0x7f090378) come before paydialog_daojishiTv because the
   * underscore is below d. payment__item_tv, with two underscores, sorts ahead of payment_item_iv
   * (0x7f09037a versus 0x7f09037b), because at the ninth character the underscore is below i.
   */
  public static final int pay_et = 0x7f090376;

  public static final int pay_yingfu = 0x7f090377;

  public static final int pay_zhaoling = 0x7f090378;

  public static final int paydialog_daojishiTv = 0x7f090379;

  public static final int payment__item_tv = 0x7f09037a;

  public static final int payment_item_iv = 0x7f09037b;

  public static final int pb = 0x7f09037c;

  public static final int peekHeight = 0x7f09037d;

  public static final int percent = 0x7f09037e;

  public static final int pin = 0x7f09037f;

  public static final int plan_list_canb = 0x7f090380;

  public static final int plan_list_desk = 0x7f090381;

  public static final int plan_list_id = 0x7f090382;

  public static final int plan_list_memo = 0x7f090383;

  public static final int plan_list_people = 0x7f090384;

  public static final int pnum_edit = 0x7f090385;

  public static final int pnum_view = 0x7f090386;

  public static final int pooling_container_listener_holder_tag = 0x7f090387;

  public static final int position = 0x7f090388;

  public static final int positiveButton = 0x7f090389;

  public static final int postLayout = 0x7f09038a;

  public static final int preferences_detail = 0x7f09038b;

  public static final int preferences_header = 0x7f09038c;

  public static final int preferences_sliding_pane_layout = 0x7f09038d;

  public static final int pressed = 0x7f09038e;

  public static final int progressBar2 = 0x7f09038f;

  public static final int progressBarSearchStatus = 0x7f090390;

  public static final int progress_circular = 0x7f090391;

  public static final int progress_horizontal = 0x7f090392;

  /**
   * qr_IV, qr_Lin and qr_WxModle, at 0x7f090393 to 0x7f090395, lead the qr_ group ahead of
   * qr_aliModle because their capitals sort below lowercase letters. qrdialog_exitBt closes the
   * run at 0x7f09039b, since d is above the underscore.
   */
  public static final int qr_IV = 0x7f090393;

  public static final int qr_Lin = 0x7f090394;

  public static final int qr_WxModle = 0x7f090395;

  public static final int qr_aliModle = 0x7f090396;

  public static final int qr_btsLin = 0x7f090397;

  public static final int qr_cancel = 0x7f090398;

  public static final int qr_hykModle = 0x7f090399;

  public static final int qr_tv = 0x7f09039a;

  public static final int qrdialog_exitBt = 0x7f09039b;

  /**
   * qtgnGV at 0x7f09039c precedes qtgn_close at 0x7f09039d because the capital G is below the
   * underscore.
   */
  public static final int qtgnGV = 0x7f09039c;

  public static final int qtgn_close = 0x7f09039d;

  public static final int qtgn_item_iv = 0x7f09039e;

  public static final int qtgn_item_tv = 0x7f09039f;

  public static final int radio = 0x7f0903a0;

  public static final int ratio = 0x7f0903a1;

  /**
   * rb1 and rb2 hold consecutive values 0x7f0903a2 and 0x7f0903a3, so rb2 equals rb1 plus one.
   */
  public static final int rb1 = 0x7f0903a2;

  public static final int rb2 = 0x7f0903a3;

  public static final int rectangles = 0x7f0903a4;

  public static final int recyclerView_Units = 0x7f0903a5;

  public static final int recyclerView_cate = 0x7f0903a6;

  public static final int recyclerView_floor = 0x7f0903a7;

  public static final int recyclerView_items = 0x7f0903a8;

  public static final int recyclerView_kouw = 0x7f0903a9;

  public static final int recyclerView_next = 0x7f0903aa;

  public static final int recyclerView_tihuan = 0x7f0903ab;

  public static final int recyclerView_yixuan = 0x7f0903ac;

  public static final int recyclerView_zuof = 0x7f0903ad;

  public static final int recycler_view = 0x7f0903ae;

  public static final int recycler_view_deposit = 0x7f0903af;

  public static final int recycler_view_dishs = 0x7f0903b0;

  public static final int recycler_view_foods = 0x7f0903b1;

  /**
   * relayout at 0x7f0903b2 is followed by its two extensions, relayout_checkout_modifyamt and
   * relayout_pay_to_send, ordered c before p.
   */
  public static final int relayout = 0x7f0903b2;

  public static final int relayout_checkout_modifyamt = 0x7f0903b3;

  public static final int relayout_pay_to_send = 0x7f0903b4;

  public static final int reserve_danwei = 0x7f0903b5;

  public static final int reserve_fanhui = 0x7f0903b6;

  public static final int reserve_id = 0x7f0903b7;

  public static final int reserve_item_count = 0x7f0903b8;

  public static final int reserve_item_index = 0x7f0903b9;

  public static final int reserve_item_level = 0x7f0903ba;

  public static final int reserve_item_name = 0x7f0903bb;

  public static final int reserve_item_state = 0x7f0903bc;

  public static final int reserve_item_total_price = 0x7f0903bd;

  public static final int reserve_jiucantime = 0x7f0903be;

  public static final int reserve_linearlayout = 0x7f0903bf;

  public static final int reserve_listview = 0x7f0903c0;

  public static final int reserve_message = 0x7f0903c1;

  public static final int reserve_renshu = 0x7f0903c2;

  public static final int reserve_tle = 0x7f0903c3;

  public static final int reserve_wancheng = 0x7f0903c4;

  public static final int reserve_yudingtime = 0x7f0903c5;

  public static final int reverseSawtooth = 0x7f0903c6;

  public static final int right = 0x7f0903c7;

  public static final int rightToLeft = 0x7f0903c8;

  public static final int right_icon = 0x7f0903c9;

  public static final int right_side = 0x7f0903ca;

  public static final int rl_demo_use = 0x7f0903cb;

  public static final int root_container = 0x7f0903cc;

  public static final int rounded = 0x7f0903cd;

  public static final int row_index_key = 0x7f0903ce;

  public static final int rtl = 0x7f0903cf;

  public static final int saomiao_hykRe = 0x7f0903d0;

  /**
   * saomiaozhifu_WXIV (0x7f0903d1) precedes saomiaozhifu_WxLin (0x7f0903d2) because the capital X
   * (0x58) is below the lowercase x (0x78). saomiao_hykRe sits just before them, at 0x7f0903d0,
   * since the underscore is below z.
   */
  public static final int saomiaozhifu_WXIV = 0x7f0903d1;

  public static final int saomiaozhifu_WxLin = 0x7f0903d2;

  public static final int saomiaozhifu_aliIV = 0x7f0903d3;

  public static final int saomiaozhifu_aliLin = 0x7f0903d4;

  public static final int saomiaozhifu_daojishiTv = 0x7f0903d5;

  public static final int save_non_transition_alpha = 0x7f0903d6;

  public static final int save_overlay_view = 0x7f0903d7;

  public static final int sawtooth = 0x7f0903d8;

  public static final int scale = 0x7f0903d9;

  public static final int scanText = 0x7f0903da;

  public static final int scan_explain = 0x7f0903db;

  public static final int scanner_title = 0x7f0903dc;

  public static final int screen = 0x7f0903dd;

  public static final int screen_caip_count = 0x7f0903de;

  public static final int screen_caip_dianxuan = 0x7f0903df;

  public static final int screen_caip_enname = 0x7f0903e0;

  public static final int screen_caip_fanhui = 0x7f0903e1;

  public static final int screen_caip_name = 0x7f0903e2;

  public static final int screen_caip_price = 0x7f0903e3;

  public static final int screen_caip_reduce = 0x7f0903e4;

  public static final int screen_caip_rel = 0x7f0903e5;

  public static final int screen_page = 0x7f0903e6;

  public static final int screenjianjie = 0x7f0903e7;

  public static final int scroll = 0x7f0903e8;

  public static final int scrollIndicatorDown = 0x7f0903e9;

  public static final int scrollIndicatorUp = 0x7f0903ea;

  public static final int scrollView = 0x7f0903eb;

  public static final int scrollView1 = 0x7f0903ec;

  public static final int scrollable = 0x7f0903ed;

  public static final int search_badge = 0x7f0903ee;

  public static final int search_bar = 0x7f0903ef;

  public static final int search_bar_text_view = 0x7f0903f0;

  public static final int search_button = 0x7f0903f1;

  public static final int search_close_btn = 0x7f0903f2;

  public static final int search_edit = 0x7f0903f3;

  public static final int search_edit_frame = 0x7f0903f4;

  public static final int search_go_btn = 0x7f0903f5;

  public static final int search_labeltv = 0x7f0903f6;

  public static final int search_lin = 0x7f0903f7;

  public static final int search_mag_icon = 0x7f0903f8;

  public static final int search_plate = 0x7f0903f9;

  public static final int search_src_text = 0x7f0903fa;

  public static final int search_text = 0x7f0903fb;

  public static final int search_view_background = 0x7f0903fc;

  public static final int search_view_clear_button = 0x7f0903fd;

  public static final int search_view_content_container = 0x7f0903fe;

  public static final int search_view_divider = 0x7f0903ff;

  public static final int search_view_dummy_toolbar = 0x7f090400;

  public static final int search_view_edit_text = 0x7f090401;

  public static final int search_view_header_container = 0x7f090402;

  public static final int search_view_root = 0x7f090403;

  public static final int search_view_scrim = 0x7f090404;

  public static final int search_view_search_prefix = 0x7f090405;

  public static final int search_view_status_bar_spacer = 0x7f090406;

  public static final int search_view_toolbar = 0x7f090407;

  public static final int search_view_toolbar_container = 0x7f090408;

  public static final int search_voice_btn = 0x7f090409;

  public static final int seekbar = 0x7f09040a;

  public static final int seekbar_value = 0x7f09040b;

  public static final int select_dialog_listview = 0x7f09040c;

  public static final int selected = 0x7f09040d;

  public static final int selection_type = 0x7f09040e;

  /**
   * Each server address name is followed at once by its _backup name. edit is at 0x7f09040f and
   * edit_backup at 0x7f090410; label is at 0x7f090411 and label_backup at 0x7f090412. So each
   * backup value equals its base plus one. server_timeout_edit follows at 0x7f090413.
   */
  public static final int server_address_edit = 0x7f09040f;

  public static final int server_address_edit_backup = 0x7f090410;

  public static final int server_address_label = 0x7f090411;

  public static final int server_address_label_backup = 0x7f090412;

  public static final int server_timeout_edit = 0x7f090413;

  public static final int setLin_shouquan = 0x7f090414;

  public static final int set_charge_TB = 0x7f090415;

  public static final int set_checkout_modifyamtTB = 0x7f090416;

  public static final int set_demo_TB = 0x7f090417;

  public static final int set_faxinka_TB = 0x7f090418;

  public static final int set_fix_debit = 0x7f090419;

  public static final int set_fuwumsg = 0x7f09041a;

  public static final int set_helpTv = 0x7f09041b;

  public static final int set_hykPwdTB = 0x7f09041c;

  public static final int set_isUpdate_ckTB = 0x7f09041d;

  public static final int set_isdayinTB = 0x7f09041e;

  public static final int set_isluyin = 0x7f09041f;

  public static final int set_lanyaRe = 0x7f090420;

  public static final int set_otherfunc_TB = 0x7f090421;

  public static final int set_pay_to_sendTB = 0x7f090422;

  public static final int set_settingTv = 0x7f090423;

  public static final int set_shanghuhaoEt = 0x7f090424;

  public static final int set_shiyongdatu_TB = 0x7f090425;

  public static final int set_view = 0x7f090426;

  public static final int set_view1 = 0x7f090427;

  public static final int set_view_pre = 0x7f090428;

  public static final int set_zuhefukTB = 0x7f090429;

  public static final int setting_bar = 0x7f09042a;

  public static final int setting_close = 0x7f09042b;

  public static final int setting_device = 0x7f09042c;

  public static final int setting_layout_right = 0x7f09042d;

  public static final int setting_titleTV = 0x7f09042e;

  public static final int setting_ver = 0x7f09042f;

  public static final int settings = 0x7f090430;

  /**
   * sexrb1 and sexrb2 hold 0x7f090431 and 0x7f090432, consecutive like rb1 and rb2 but in a
   * different part of the range.
   */
  public static final int sexrb1 = 0x7f090431;

  public static final int sexrb2 = 0x7f090432;

  public static final int sharedValueSet = 0x7f090433;

  public static final int sharedValueUnset = 0x7f090434;

  public static final int shifoudayinRe = 0x7f090435;

  public static final int shortcut = 0x7f090436;

  public static final int shouquanTv = 0x7f090437;

  public static final int showCustom = 0x7f090438;

  public static final int showHome = 0x7f090439;

  public static final int showTitle = 0x7f09043a;

  public static final int sin = 0x7f09043b;

  public static final int skinupdate = 0x7f09043c;

  public static final int skipCollapsed = 0x7f09043d;

  public static final int skipped = 0x7f09043e;

  public static final int slide = 0x7f09043f;

  public static final int snackbar_action = 0x7f090440;

  public static final int snackbar_text = 0x7f090441;

  public static final int snap = 0x7f090442;

  public static final int snapMargins = 0x7f090443;

  public static final int south = 0x7f090444;

  public static final int spacer = 0x7f090445;

  public static final int special_effects_controller_view_tag = 0x7f090446;

  public static final int specialreq_text = 0x7f090447;

  public static final int spinner = 0x7f090448;

  public static final int spinner1 = 0x7f090449;

  public static final int spline = 0x7f09044a;

  public static final int split_action_bar = 0x7f09044b;

  public static final int spread = 0x7f09044c;

  public static final int spread_inside = 0x7f09044d;

  public static final int spring = 0x7f09044e;

  public static final int square = 0x7f09044f;

  public static final int src_atop = 0x7f090450;

  public static final int src_in = 0x7f090451;

  public static final int src_over = 0x7f090452;

  public static final int standard = 0x7f090453;

  public static final int start = 0x7f090454;

  public static final int startHorizontal = 0x7f090455;

  public static final int startToEnd = 0x7f090456;

  public static final int startVertical = 0x7f090457;

  public static final int start_imageview = 0x7f090458;

  public static final int staticLayout = 0x7f090459;

  public static final int staticPostLayout = 0x7f09045a;

  public static final int status_bar_latest_event_content = 0x7f09045b;

  public static final int stop = 0x7f09045c;

  public static final int stretch = 0x7f09045d;

  public static final int submenuarrow = 0x7f09045e;

  public static final int submit_area = 0x7f09045f;

  public static final int supportScrollUp = 0x7f090460;

  public static final int swipeLayout = 0x7f090461;

  public static final int switchWidget = 0x7f090462;

  public static final int system_config_setting = 0x7f090463;

  public static final int tabMode = 0x7f090464;

  public static final int tabsLayout = 0x7f090465;

  public static final int tabsText = 0x7f090466;

  public static final int tag_accessibility_actions = 0x7f090467;

  public static final int tag_accessibility_clickable_spans = 0x7f090468;

  public static final int tag_accessibility_heading = 0x7f090469;

  public static final int tag_accessibility_pane_title = 0x7f09046a;

  public static final int tag_on_apply_window_listener = 0x7f09046b;

  public static final int tag_on_receive_content_listener = 0x7f09046c;

  public static final int tag_on_receive_content_mime_types = 0x7f09046d;

  public static final int tag_screen_reader_focusable = 0x7f09046e;

  public static final int tag_state_description = 0x7f09046f;

  public static final int tag_transition_group = 0x7f090470;

  public static final int tag_unhandled_key_event_manager = 0x7f090471;

  public static final int tag_unhandled_key_listeners = 0x7f090472;

  public static final int tag_window_insets_animation_callback = 0x7f090473;

  public static final int taocan_add = 0x7f090474;

  public static final int taocan_bianjia = 0x7f090475;

  public static final int taocan_close = 0x7f090476;

  public static final int taocan_dishname = 0x7f090477;

  public static final int taocan_dishname1 = 0x7f090478;

  public static final int taocan_item_index = 0x7f090479;

  public static final int taocan_jianjie = 0x7f09047a;

  public static final int taocan_ketihuan = 0x7f09047b;

  public static final int taocan_label_name = 0x7f09047c;

  public static final int taocan_label_qty = 0x7f09047d;

  public static final int taocan_name = 0x7f09047e;

  public static final int taocan_next_close = 0x7f09047f;

  public static final int taocan_next_header = 0x7f090480;

  public static final int taocan_next_name = 0x7f090481;

  public static final int taocan_next_queding = 0x7f090482;

  public static final int taocan_next_quxiao = 0x7f090483;

  public static final int taocan_next_send = 0x7f090484;

  public static final int taocan_next_tc_add = 0x7f090485;

  public static final int taocan_next_tc_number = 0x7f090486;

  public static final int taocan_next_tc_reduce = 0x7f090487;

  public static final int taocan_number1 = 0x7f090488;

  public static final int taocan_price_org = 0x7f090489;

  public static final int taocan_quxiao = 0x7f09048a;

  public static final int taocan_reduce = 0x7f09048b;

  public static final int taocan_xiayibu = 0x7f09048c;

  public static final int taocan_xuanzeTx = 0x7f09048d;

  public static final int taocan_yixuanxiangmu = 0x7f09048e;

  public static final int taocan_zixuan_bt = 0x7f09048f;

  public static final int taocan_zixuan_et = 0x7f090490;

  public static final int taocan_zixuan_lv = 0x7f090491;

  public static final int taocan_zuofa = 0x7f090492;

  public static final int taste_grid = 0x7f090493;

  public static final int text = 0x7f090494;

  public static final int text2 = 0x7f090495;

  public static final int textEnd = 0x7f090496;

  public static final int textSpacerNoButtons = 0x7f090497;

  public static final int textSpacerNoTitle = 0x7f090498;

  public static final int textStart = 0x7f090499;

  public static final int textTop = 0x7f09049a;

  public static final int textViewMsg = 0x7f09049b;

  public static final int text_caipu = 0x7f09049c;

  public static final int text_input_end_icon = 0x7f09049d;

  public static final int text_input_error_icon = 0x7f09049e;

  public static final int text_input_start_icon = 0x7f09049f;

  public static final int textinput_counter = 0x7f0904a0;

  public static final int textinput_error = 0x7f0904a1;

  public static final int textinput_helper_text = 0x7f0904a2;

  public static final int textinput_placeholder = 0x7f0904a3;

  public static final int textinput_prefix_text = 0x7f0904a4;

  public static final int textinput_suffix_text = 0x7f0904a5;

  public static final int textview_deposit_title = 0x7f0904a6;

  public static final int textview_kuaican = 0x7f0904a7;

  public static final int textview_preorder = 0x7f0904a8;

  public static final int textview_url = 0x7f0904a9;

  public static final int time = 0x7f0904aa;

  public static final int timePicker = 0x7f0904ab;

  /**
   * tip1 and tip2 are consecutive at 0x7f0904ac and 0x7f0904ad. tipLinearLayout and tipScrollView
   * follow because digits order below capitals.
   */
  public static final int tip1 = 0x7f0904ac;

  public static final int tip2 = 0x7f0904ad;

  public static final int tipLinearLayout = 0x7f0904ae;

  public static final int tipScrollView = 0x7f0904af;

  public static final int title = 0x7f0904b0;

  public static final int titleDividerNoCustom = 0x7f0904b1;

  public static final int title_template = 0x7f0904b2;

  public static final int title_text = 0x7f0904b3;

  public static final int toast_icon = 0x7f0904b4;

  public static final int toast_root = 0x7f0904b5;

  public static final int toast_text = 0x7f0904b6;

  public static final int toggle = 0x7f0904b7;

  public static final int toggleButton_deposit_unit = 0x7f0904b8;

  public static final int toggleButton_desk_req = 0x7f0904b9;

  public static final int top = 0x7f0904ba;

  public static final int topPanel = 0x7f0904bb;

  public static final int touch_outside = 0x7f0904bc;

  public static final int transitionToEnd = 0x7f0904bd;

  public static final int transitionToStart = 0x7f0904be;

  public static final int transition_current_scene = 0x7f0904bf;

  public static final int transition_layout_save = 0x7f0904c0;

  public static final int transition_position = 0x7f0904c1;

  public static final int transition_scene_layoutid_cache = 0x7f0904c2;

  public static final int transition_transform = 0x7f0904c3;

  public static final int triangle = 0x7f0904c4;

  /**
   * tvListItemPrinterMac and tvListItemPrinterName (0x7f0904c5, 0x7f0904c6) precede every tv_
   * field because the capital L is below the underscore. Within the pair, M sorts before N.
   */
  public static final int tvListItemPrinterMac = 0x7f0904c5;

  public static final int tvListItemPrinterName = 0x7f0904c6;

  public static final int tv_addr_lable = 0x7f0904c7;

  public static final int tv_back = 0x7f0904c8;

  public static final int tv_date = 0x7f0904c9;

  public static final int tv_date_end = 0x7f0904ca;

  /**
   * tv_date_lable is followed at once by tv_date_lable2 at 0x7f0904cc, its one-character
   * extension. tv_date_end precedes both, since e is below l.
   */
  public static final int tv_date_lable = 0x7f0904cb;

  public static final int tv_date_lable2 = 0x7f0904cc;

  public static final int tv_internet_status = 0x7f0904cd;

  public static final int tv_lable3 = 0x7f0904ce;

  public static final int tv_lable4 = 0x7f0904cf;

  public static final int tv_memo_lable = 0x7f0904d0;

  public static final int tv_ok = 0x7f0904d1;

  public static final int tv_phone_lable = 0x7f0904d2;

  public static final int tv_progress = 0x7f0904d3;

  public static final int tv_prompt = 0x7f0904d4;

  public static final int tv_status = 0x7f0904d5;

  /**
   * tv_sum, tv_sum1 and tv_sum2 take consecutive values 0x7f0904d6 to 0x7f0904d8, the bare name
   * first by the prefix rule.
   */
  public static final int tv_sum = 0x7f0904d6;

  public static final int tv_sum1 = 0x7f0904d7;

  public static final int tv_sum2 = 0x7f0904d8;

  public static final int tv_time = 0x7f0904d9;

  public static final int tv_time_lable = 0x7f0904da;

  public static final int txt_version = 0x7f0904db;

  public static final int unchecked = 0x7f0904dc;

  public static final int uniform = 0x7f0904dd;

  public static final int unlabeled = 0x7f0904de;

  public static final int up = 0x7f0904df;

  public static final int useLogo = 0x7f0904e0;

  public static final int user_shouquanEt = 0x7f0904e1;

  public static final int user_shouquanPwdEt = 0x7f0904e2;

  public static final int username_view = 0x7f0904e3;

  public static final int versionchecklib_failed_dialog_cancel = 0x7f0904e4;

  public static final int versionchecklib_failed_dialog_retry = 0x7f0904e5;

  public static final int versionchecklib_loading_dialog_cancel = 0x7f0904e6;

  public static final int versionchecklib_version_dialog_cancel = 0x7f0904e7;

  public static final int versionchecklib_version_dialog_commit = 0x7f0904e8;

  public static final int vertical_only = 0x7f0904e9;

  /**
   * view3 to view8 hold consecutive values 0x7f0904ea to 0x7f0904ef with single-digit suffixes, so
   * viewN equals view3 plus N minus 3. view_line1 follows at 0x7f0904f0 because the underscore is
   * above every digit.
   */
  public static final int view3 = 0x7f0904ea;

  public static final int view4 = 0x7f0904eb;

  public static final int view5 = 0x7f0904ec;

  public static final int view6 = 0x7f0904ed;

  public static final int view7 = 0x7f0904ee;

  public static final int view8 = 0x7f0904ef;

  public static final int view_line1 = 0x7f0904f0;

  public static final int view_line2 = 0x7f0904f1;

  public static final int view_offset_helper = 0x7f0904f2;

  public static final int view_transition = 0x7f0904f3;

  public static final int view_tree_lifecycle_owner = 0x7f0904f4;

  public static final int view_tree_on_back_pressed_dispatcher_owner = 0x7f0904f5;

  public static final int view_tree_saved_state_registry_owner = 0x7f0904f6;

  public static final int view_tree_view_model_store_owner = 0x7f0904f7;

  public static final int visible = 0x7f0904f8;

  public static final int visible_removing_fragment_view_tag = 0x7f0904f9;

  public static final int webview_view = 0x7f0904fa;

  public static final int west = 0x7f0904fb;

  public static final int withText = 0x7f0904fc;

  public static final int with_icon = 0x7f0904fd;

  public static final int withinBounds = 0x7f0904fe;

  public static final int wodecaidan_view = 0x7f0904ff;

  /**
   * wrap, wrap_content and wrap_content_constrained take 0x7f090500 to 0x7f090502, each name a
   * prefix of the next.
   */
  public static final int wrap = 0x7f090500;

  public static final int wrap_content = 0x7f090501;

  public static final int wrap_content_constrained = 0x7f090502;

  public static final int x_left = 0x7f090503;

  public static final int x_right = 0x7f090504;

  public static final int xiaofeicengci_sp = 0x7f090505;

  public static final int xiaofeiquan_numberEt = 0x7f090506;

  public static final int xuanzhuotai_view = 0x7f090507;

  public static final int yuyan_chkbox = 0x7f090508;

  /**
   * zbar_aliPayBt precedes zbar_cap_OKTv (0x7f090509, 0x7f09050a) because, at the sixth character,
   * a is below c.
   */
  public static final int zbar_aliPayBt = 0x7f090509;

  public static final int zbar_cap_OKTv = 0x7f09050a;

  public static final int zbar_fanhui = 0x7f09050b;

  public static final int zbar_jvzhongLine = 0x7f09050c;

  public static final int zbar_nowPayModleTv = 0x7f09050d;

  public static final int zbar_paymodelRe = 0x7f09050e;

  public static final int zbar_title = 0x7f09050f;

  public static final int zbar_wxPayBt = 0x7f090510;

  /**
   * At 0x7f090511, the last field before the two zuofa families, which fill the remaining 50
   * values from 0x7f090512 to 0x7f090543.
   */
  public static final int zhuotaiTv_Gr = 0x7f090511;

  /**
   * Twenty-five fields with suffixes 1 to 25 fill 0x7f090512 to 0x7f09052a in text order: 1, 10 to
   * 19, 2, 20 to 25, then 3 to 9. zuofa_B1 + 1 gives 0x7f090513, which is zuofa_B10, while
   * zuofa_B2 is 0x7f09051d. For suffixes 3 to 9 the value is 0x7f090521 plus n, so n = 3 gives
   * 0x7f090524.
   */
  public static final int zuofa_B1 = 0x7f090512;

  public static final int zuofa_B10 = 0x7f090513;

  public static final int zuofa_B11 = 0x7f090514;

  public static final int zuofa_B12 = 0x7f090515;

  public static final int zuofa_B13 = 0x7f090516;

  public static final int zuofa_B14 = 0x7f090517;

  public static final int zuofa_B15 = 0x7f090518;

  public static final int zuofa_B16 = 0x7f090519;

  public static final int zuofa_B17 = 0x7f09051a;

  public static final int zuofa_B18 = 0x7f09051b;

  public static final int zuofa_B19 = 0x7f09051c;

  public static final int zuofa_B2 = 0x7f09051d;

  /**
   * zuofa_B20 to zuofa_B25 are consecutive at 0x7f09051e to 0x7f090523, right after zuofa_B2. Each
   * two-digit suffix starting with 2 sorts after the one-digit 2 and before 3.
   */
  public static final int zuofa_B20 = 0x7f09051e;

  public static final int zuofa_B21 = 0x7f09051f;

  public static final int zuofa_B22 = 0x7f090520;

  public static final int zuofa_B23 = 0x7f090521;

  public static final int zuofa_B24 = 0x7f090522;

  public static final int zuofa_B25 = 0x7f090523;

  public static final int zuofa_B3 = 0x7f090524;

  public static final int zuofa_B4 = 0x7f090525;

  public static final int zuofa_B5 = 0x7f090526;

  public static final int zuofa_B6 = 0x7f090527;

  public static final int zuofa_B7 = 0x7f090528;

  public static final int zuofa_B8 = 0x7f090529;

  public static final int zuofa_B9 = 0x7f09052a;

  public static final int zuofa_I1 = 0x7f09052b;

  public static final int zuofa_I10 = 0x7f09052c;

  public static final int zuofa_I11 = 0x7f09052d;

  public static final int zuofa_I12 = 0x7f09052e;

  public static final int zuofa_I13 = 0x7f09052f;

  public static final int zuofa_I14 = 0x7f090530;

  public static final int zuofa_I15 = 0x7f090531;

  public static final int zuofa_I16 = 0x7f090532;

  public static final int zuofa_I17 = 0x7f090533;

  public static final int zuofa_I18 = 0x7f090534;

  public static final int zuofa_I19 = 0x7f090535;

  public static final int zuofa_I2 = 0x7f090536;

  public static final int zuofa_I20 = 0x7f090537;

  public static final int zuofa_I21 = 0x7f090538;

  public static final int zuofa_I22 = 0x7f090539;

  public static final int zuofa_I23 = 0x7f09053a;

  public static final int zuofa_I24 = 0x7f09053b;

  public static final int zuofa_I25 = 0x7f09053c;

  public static final int zuofa_I3 = 0x7f09053d;

  public static final int zuofa_I4 = 0x7f09053e;

  public static final int zuofa_I5 = 0x7f09053f;

  public static final int zuofa_I6 = 0x7f090540;

  public static final int zuofa_I7 = 0x7f090541;

  public static final int zuofa_I8 = 0x7f090542;

  /**
   * Highest value in the class, index 0x543 (1347) in the low half, which makes 1,348 fields in
   * all. A table indexed by value minus ALT would need 1,348 slots, with this field in the last.
   */
  public static final int zuofa_I9 = 0x7f090543;

  /**
   * Private and empty, so no code outside the class can create an instance. Together with final on
   * the class, this leaves the static fields as the only members anyone uses.
   */
  private R$id() {}
}
