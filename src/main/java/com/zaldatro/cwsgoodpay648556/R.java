package com.zaldatro.cwsgoodpay648556;

public final class R {
    private R() {}

    public static final class drawable {
        public static int ic_launcher_background = 2131230924;

        public static int ic_launcher_foreground = 2131230925;

        public static int ic_arrow_right = 2131230904;

        public static int ic_screen_lock = 2131230951;

        public static int ic_lock = 2131230929;

        public static int ic_privacy_settings = 2131230943;

        public static int bottom_sheet_background = 2131230853;

        public static int ic_warning = 2131230960;

        public static int custom_dialog_background = 2131230873;

        public static int iclogout = 2131230961;

        public static int side_nav_bar = 2131231057;

        public static int ic_home = 2131230921;

        public static int ic_reports = 2131230949;

        public static int ic_refer = 2131230946;

        public static int ic_logout = 2131230930;

        public static int rounded_background = 2131231054;

        public static int accountopen = 2131230840;

        public static int aep = 2131230841;

        public static int background_text = 2131230844;

        public static int banner_background = 2131230845;

        public static int banner_image1 = 2131230846;

        public static int baseline_phone_iphone_24 = 2131230847;

        public static int baseline_security_24 = 2131230848;

        public static int bell = 2131230849;

        public static int bg_gradient = 2131230850;

        public static int birth = 2131230851;

        public static int btn_selector = 2131230862;

        public static int bus = 2131230863;

        public static int button_background = 2131230864;

        public static int button_outline = 2131230865;

        public static int card_background = 2131230867;

        public static int calendar = 2131230866;

        public static int checked = 2131230868;

        public static int circle_background = 2131230869;

        public static int circular_background = 2131230870;

        public static int cominsoon = 2131230871;

        public static int creditcard = 2131230872;

        public static int depositcash = 2131230874;

        public static int ic_plus91 = 2131230942;

        public static int ic_error = 2131230918;

        public static int dth = 2131230882;

        public static int dth_recharge = 2131230883;

        public static int dialog_background = 2131230880;

        public static int edit_text_background = 2131230884;

        public static int electricity = 2131230885;

        public static int electricity_bill = 2131230886;

        public static int failed_icon = 2131230889;

        public static int gas = 2131230893;

        public static int gradient_background = 2131230894;

        public static int heart = 2131230897;

        public static int history = 2131230898;

        public static int hotels = 2131230900;

        public static int ic_account = 2131230901;

        public static int ic_arrow_back = 2131230902;

        public static int ic_biometric = 2131230905;

        public static int ic_change_password = 2131230912;

        public static int ic_contact_placeholder = 2131230915;

        public static int ic_dth = 2131230916;

        public static int ic_email = 2131230917;

        public static int ic_help = 2131230919;

        public static int ic_history = 2131230920;

        public static int ic_launcher = 2131230923;

        public static int ic_loading = 2131230926;

        public static int ic_loading_simple = 2131230927;

        public static int ic_loading_static = 2131230928;

        public static int ic_name = 2131230938;

        public static int ic_password = 2131230939;

        public static int ic_person = 2131230940;

        public static int ic_phone = 2131230941;

        public static int ic_profile = 2131230944;

        public static int ic_pulse_circle = 2131230945;

        public static int ic_rupee = 2131230950;

        public static int ic_success = 2131230956;

        public static int ic_upi = 2131230958;

        public static int ic_upi_scan = 2131230959;

        public static int loanm = 2131230962;

        public static int logo = 2131230963;

        public static int mobile_recharge = 2131230985;

        public static int msms = 2131230986;

        public static int notification = 2131231025;

        public static int offer = 2131231039;

        public static int pancard = 2131231040;

        public static int pancardn = 2131231041;

        public static int panpsa = 2131231042;

        public static int passport = 2131231043;

        public static int payout = 2131231044;

        public static int phonepayn = 2131231045;

        public static int profileuser = 2131231047;

        public static int qrcodepayment = 2131231048;

        public static int recharge = 2131231049;

        public static int recharge2 = 2131231050;

        public static int recharger = 2131231051;

        public static int rounded_button = 2131231055;

        public static int rounded_edittext = 2131231056;

        public static int simcard = 2131231058;

        public static int splash_background = 2131231059;

        public static int success_icon = 2131231062;

        public static int trade = 2131231066;

        public static int train = 2131231067;

        public static int upi = 2131231068;

        public static int upi_button_background = 2131231069;

        public static int wallet = 2131231070;

        public static int wallet_background = 2131231071;

        public static int walletsmall = 2131231072;

        public static int warning_icon = 2131231074;

        public static int flight = 2131230892;

        public static int home = 2131230899;

        public static int ic_refer_banner = 2131230947;

        public static int ic_referral = 2131230948;

        public static int ic_search = 2131230952;

        public static int ic_send_otp = 2131230954;

        public static int ic_setting = 2131230955;

        public static int ic_transaction = 2131230957;

        public static int plus = 2131231046;

        public static int round_button_3d = 2131231053;

        private drawable() {}
    }

    public static final class xml {
        public static int data_extraction_rules = 2132017153;

        public static int backup_rules = 2132017152;

        public static int file_paths = 2132017154;

        private xml() {}
    }

    public static final class string {
        public static int app_name = 2131820574;

        public static int app_icon_description = 2131820573;

        public static int logo_description = 2131820650;

        public static int login = 2131820648;

        public static int register = 2131820820;

        public static int login_prompt = 2131820649;

        public static int privacy_policy = 2131820816;

        public static int copyright_prompt = 2131820599;

        public static int version_prompt = 2131820842;

        public static int hint_phone_number = 2131820633;

        public static int error_occurred = 2131820612;

        public static int enter_otp = 2131820609;

        public static int failed_to_verify_otp = 2131820618;

        public static int welcome_back = 2131820843;

        public static int last_updated = 2131820638;

        public static int no_account_prompt = 2131820807;

        public static int privacy_policy_full_text = 2131820817;

        private string() {}
    }

    public static final class style {
        public static int CustomCircularProgressIndicator = 2131886367;

        public static int AppTheme = 2131886089;

        public static int AppTheme_Transparent = 2131886090;

        public static int CustomAlertDialog = 2131886366;

        public static int DialogAnimation = 2131886368;

        public static int Theme_NewAmirulRecharge6Java = 2131886704;

        private style() {}
    }

    public static final class raw {
        public static int success_animation = 2131755008;

        private raw() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;

        public static int ic_launcher_round = 2131623938;

        public static int ic_launcher_foreground = 2131623937;

        private mipmap() {}
    }

    public static final class layout {
        public static int activity_home = 2131492897;

        public static int footer = 2131492930;

        public static int fragment_profile = 2131492931;

        public static int activity_privacy_settings = 2131492903;

        public static int item_contact = 2131492935;

        public static int item_recharge = 2131492945;

        public static int activity_change_password = 2131492894;

        public static int activity_biometric_auth = 2131492893;

        public static int custom_recharge_dialog = 2131492913;

        public static int item_recent_recharge = 2131492944;

        public static int section_recharge = 2131493010;

        public static int activity_login = 2131492898;

        public static int activity_update_profile = 2131492910;

        public static int item_financial = 2131492938;

        public static int activity_otp_verification = 2131492901;

        public static int item_travel = 2131492950;

        public static int activity_main = 2131492899;

        public static int item_dthrecharge = 2131492936;

        public static int item_recharge_plan = 2131492946;

        public static int activity_profile_settings = 2131492904;

        public static int item_bus = 2131492934;

        public static int activity_recharge_details = 2131492905;

        public static int item_gov = 2131492941;

        public static int activity_refer = 2131492906;

        public static int section_government_services = 2131493009;

        public static int item_train = 2131492948;

        public static int section_travel = 2131493011;

        public static int activity_splash = 2131492909;

        public static int item_grid = 2131492942;

        public static int item_transaction = 2131492949;

        public static int section_financial = 2131493008;

        public static int item_electricity = 2131492937;

        public static int activity_payment = 2131492902;

        public static int item_flight = 2131492939;

        public static int settings_item = 2131493015;

        public static int activity_report_history = 2131492908;

        public static int item_hotel = 2131492943;

        public static int item_gas = 2131492940;

        public static int activity_coming_soon = 2131492895;

        public static int activity_add_wallet = 2131492892;

        public static int activity_dth_recharge = 2131492896;

        public static int activity_mobile_recharge = 2131492900;

        public static int item_section = 2131492947;

        public static int activity_register = 2131492907;

        private layout() {}
    }

    public static final class id {
        public static int ivArrow = 2131296564;

        public static int phoneTextView = 2131296693;

        public static int btnRegister = 2131296372;

        public static int progressBar = 2131296706;

        public static int tvRegister = 2131296864;

        public static int etEmail = 2131296477;

        public static int ivIcon = 2131296565;

        public static int imgLogo = 2131296553;

        public static int tvOtpVerification = 2131296860;

        public static int recyclerTransactions = 2131296718;

        public static int switchScreenLock = 2131296807;

        public static int icRefer = 2131296543;

        public static int itemIcon = 2131296561;

        public static int submitButton = 2131296803;

        public static int btnRefer = 2131296370;

        public static int flight = 2131296505;

        public static int itemTitle = 2131296562;

        public static int tvResendOtp = 2131296865;

        public static int errorTextView = 2131296473;

        public static int amountEditText = 2131296334;

        public static int amountTextView = 2131296336;

        public static int toolbar = 2131296844;

        public static int header = 2131296527;

        public static int bottomSection = 2131296362;

        public static int planOfferTextView = 2131296696;

        public static int tvSettingOption = 2131296866;

        public static int paymentWebView = 2131296689;

        public static int contactsRecyclerView = 2131296415;

        public static int walletBalanceLayout = 2131296895;

        public static int dialogIcon = 2131296443;

        public static int etPhone = 2131296482;

        public static int tvReferLink = 2131296863;

        public static int nsme = 2131296669;

        public static int walletLogo = 2131296896;

        public static int cityText = 2131296401;

        public static int tvUserPhone = 2131296868;

        public static int circleTextView = 2131296398;

        public static int tradelis = 2131296848;

        public static int panCard = 2131296677;

        public static int coming_soon_text = 2131296407;

        public static int cardPrivacySettings = 2131296384;

        public static int dateTextView = 2131296431;

        public static int ivProfilePic = 2131296566;

        public static int icMiddleName = 2131296540;

        public static int icOtp = 2131296541;

        public static int operatorTextView = 2131296673;

        public static int nav_logout = 2131296649;

        public static int cardScreenLock = 2131296386;

        public static int txtClosingBalance = 2131296872;

        public static int etRechargeAmount = 2131296483;

        public static int recentRechargesRecyclerView = 2131296713;

        public static int btnAll = 2131296364;

        public static int addAddressText = 2131296329;

        public static int manualAmountEditText = 2131296584;

        public static int btnProceedRecharge = 2131296368;

        public static int txtNumber = 2131296876;

        public static int appName = 2131296342;

        public static int lottieAnimation = 2131296581;

        public static int etRefercode = 2131296484;

        public static int phoneNumberTextView = 2131296692;

        public static int contactNameTextView = 2131296413;

        public static int buttonLayout = 2131296379;

        public static int AePs = 2131296257;

        public static int balenceText = 2131296353;

        public static int positiveButton = 2131296701;

        public static int cardLogout = 2131296383;

        public static int imgDthLogo = 2131296552;

        public static int txtTotalAmount = 2131296881;

        public static int Electricity = 2131296261;

        public static int btnUpdateProfile = 2131296376;

        public static int rechargeButton = 2131296715;

        public static int planDescriptionTextView = 2131296695;

        public static int GasBook = 2131296263;

        public static int privacyPolicyText = 2131296704;

        public static int searchBar = 2131296739;

        public static int txtCharges = 2131296871;

        public static int btnTransaction = 2131296375;

        public static int icEmail = 2131296536;

        public static int etMiddleName = 2131296480;

        public static int txtStatus = 2131296880;

        public static int gridFinancial = 2131296518;

        public static int txtOrderId = 2131296878;

        public static int rechargeProgressBar = 2131296716;

        public static int nav_upi = 2131296651;

        public static int txtPath = 2131296879;

        public static int hotel = 2131296535;

        public static int negativeButton = 2131296659;

        public static int gridTravel = 2131296523;

        public static int txtCreatedAt = 2131296874;

        public static int cashDeposit = 2131296387;

        public static int etNewPassword = 2131296481;

        public static int btnSendOtp = 2131296373;

        public static int footer = 2131296508;

        public static int gridRecharge = 2131296521;

        public static int txtFundType = 2131296875;

        public static int profilePic = 2131296705;

        public static int gridIcon = 2131296520;

        public static int tvPhoneCode = 2131296861;

        public static int minimumAmountTextView = 2131296614;

        public static int acopen = 2131296308;

        public static int planPriceTextView = 2131296697;

        public static int recharge = 2131296714;

        public static int openBrowserButton = 2131296672;

        public static int scrollView = 2131296737;

        public static int panPsaForm = 2131296679;

        public static int txtAmount = 2131296870;

        public static int searchPlanEditText = 2131296740;

        public static int tvPhoneNumber = 2131296862;

        public static int nav_refer = 2131296650;

        public static int tvNoAccount = 2131296859;

        public static int appDetails = 2131296340;

        public static int etSubscriberId = 2131296485;

        public static int nav_home = 2131296648;

        public static int txtOpeningBalance = 2131296877;

        public static int btnApplyFilters = 2131296365;

        public static int appVersion = 2131296343;

        public static int contactImageView = 2131296412;

        public static int dthRecharge = 2131296460;

        public static int noRecentRechargesPlaceholder = 2131296662;

        public static int etFirstName = 2131296478;

        public static int train = 2131296849;

        public static int tvMessage = 2131296858;

        public static int dialogTitle = 2131296445;

        public static int shareUrlButton = 2131296769;

        public static int dialogMessage = 2131296444;

        public static int appIcon = 2131296341;

        public static int bus = 2131296378;

        public static int shareQrCodeButton = 2131296768;

        public static int etUserName = 2131296486;

        public static int cardRefer = 2131296385;

        public static int spinnerDthProviders = 2131296784;

        public static int bannerImage = 2131296354;

        public static int nav_history = 2131296647;

        public static int etCurrentPassword = 2131296476;

        public static int btnChangePassword = 2131296366;

        public static int btnFromDate = 2131296367;

        public static int creditCard = 2131296425;

        public static int btnRecharge = 2131296369;

        public static int btnVerifyOtp = 2131296377;

        public static int icLastName = 2131296538;

        public static int btnToDate = 2131296374;

        public static int icLogout = 2131296539;

        public static int icFirstName = 2131296537;

        public static int icPrivacySettings = 2131296542;

        public static int txtCommission = 2131296873;

        public static int panCupon = 2131296678;

        public static int plansRecyclerView = 2131296698;

        public static int tvWelcomeNote = 2131296869;

        public static int passportAppli = 2131296685;

        public static int gridGovernment = 2131296519;

        public static int icScreenLock = 2131296544;

        public static int tvUserName = 2131296867;

        public static int gridTitle = 2131296522;

        public static int icrefercode = 2131296547;

        public static int btnRefund = 2131296371;

        public static int Payout = 2131296266;

        public static int amountInputLayout = 2131296335;

        public static int backButton = 2131296352;

        public static int birthday = 2131296359;

        public static int circularProgress = 2131296400;

        public static int contactPhoneTextView = 2131296414;

        public static int etLastName = 2131296479;

        public static int liveLocationText = 2131296579;

        public static int txtTransactionType = 2131296882;

        private id() {}
    }

    public static final class anim {
        public static int anim_bounce = 2130771980;

        public static int anim_pulse = 2130771981;

        public static int anim_scale_down = 2130771982;

        public static int anim_scale_up = 2130771983;

        public static int rotate_forever = 2130772018;

        public static int slide_in_bottom = 2130772019;

        public static int slide_out_bottom = 2130772020;

        public static int slide_up = 2130772021;

        public static int stay = 2130772022;

        private anim() {}
    }

    public static final class array {
        public static int fund_types = 2130903044;

        public static int transaction_types = 2130903047;

        private array() {}
    }

    public static final class color {
        public static int MutedLavender = 2131099648;

        public static int OffWhite = 2131099649;

        public static int PaleGreen = 2131099650;

        public static int PastelYellow = 2131099651;

        public static int SoftBeige = 2131099652;

        public static int backgroundLight = 2131099682;

        public static int black = 2131099688;

        public static int colorAccent = 2131099706;

        public static int colorBackground = 2131099707;

        public static int colorOnBackground = 2131099708;

        public static int colorOnPrimary = 2131099709;

        public static int colorPrimary = 2131099710;

        public static int colorPrimaryDark = 2131099711;

        public static int coloraccent = 2131099712;

        public static int dark_yellow = 2131099714;

        public static int default_contact_color = 2131099715;

        public static int design_default_color_primary = 2131099738;

        public static int design_default_color_primary_dark = 2131099739;

        public static int divider_color = 2131099758;

        public static int gray = 2131099765;

        public static int green = 2131099768;

        public static int ic_launcher_background = 2131099771;

        public static int lightBlue = 2131099772;

        public static int lightGray = 2131099773;

        public static int pink = 2131100418;

        public static int primary = 2131100419;

        public static int primaryDark = 2131100420;

        public static int primaryText = 2131100421;

        public static int primary_dark = 2131100422;

        public static int purple_200 = 2131100431;

        public static int purple_500 = 2131100432;

        public static int purple_700 = 2131100433;

        public static int secondaryText = 2131100438;

        public static int teal_200 = 2131100452;

        public static int teal_700 = 2131100453;

        public static int text_hint = 2131100455;

        public static int text_secondary = 2131100456;

        public static int unsaved_contact_color = 2131100462;

        public static int white = 2131100466;

        private color() {}
    }

    public static final class dimen {
        public static int margin_large = 2131165708;

        public static int padding_large = 2131165957;

        public static int padding_small = 2131165958;

        private dimen() {}
    }
}
