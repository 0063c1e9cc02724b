package com.example.kompaunmpsj;

public final class R {
    public static final class array {
        public static final int carapenyerahan_array = 2130771968;
        public static final int negeri_array = 2130771969;

        private array() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2130837504;
        public static final int activity_vertical_margin = 2130837505;
        public static final int text_size = 2130837506;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int background = 2130903040;
        public static final int background_black = 2130903041;
        public static final int bylawkenderaan = 2130903042;
        public static final int bylawkenderaan2x = 2130903043;
        public static final int bylawoffender = 2130903044;
        public static final int bylawoffender2x = 2130903045;
        public static final int ic_action_bluetooth_connected = 2130903046;
        public static final int ic_action_camera = 2130903047;
        public static final int ic_action_done = 2130903048;
        public static final int ic_action_new_label = 2130903049;
        public static final int ic_action_overflow = 2130903050;
        public static final int ic_action_save = 2130903051;
        public static final int ic_action_search = 2130903052;
        public static final int ic_action_send = 2130903053;
        public static final int ic_action_share = 2130903054;
        public static final int ic_action_star = 2130903055;
        public static final int ic_action_storage = 2130903056;
        public static final int ic_action_video = 2130903057;
        public static final int ic_launcher = 2130903058;
        public static final int kesenakmen = 2130903059;
        public static final int kesenakmen2x = 2130903060;
        public static final int kesihatan = 2130903061;
        public static final int kesihatan2x = 2130903062;
        public static final int laulintas = 2130903063;
        public static final int laulintas2x = 2130903064;
        public static final int mbsj_logo = 2130903065;
        public static final int mpsjlogo = 2130903066;
        public static final int notisbangunan2x = 2130903067;
        public static final int payment2x = 2130903068;
        public static final int pit_camera = 2130903069;
        public static final int pit_doc = 2130903070;
        public static final int pit_exit = 2130903071;
        public static final int pit_pilihan = 2130903072;
        public static final int pit_printer = 2130903073;
        public static final int pit_saman = 2130903074;
        public static final int pit_simpan = 2130903075;
        public static final int printericon = 2130903076;
        public static final int printheader = 2130903077;
        public static final int pzmlogo = 2130903078;
        public static final int sitaan = 2130903079;
        public static final int sitaan2x = 2130903080;
        public static final int towtruck2x = 2130903081;

        private drawable() {
        }
    }

    public static final class id {
        public static final int TextView01 = 2130968576;
        public static final int TextView02 = 2130968577;
        public static final int TextView03 = 2130968578;
        public static final int TextViewL10 = 2130968579;
        public static final int action_dicetak = 2130968580;
        public static final int action_exit = 2130968581;
        public static final int action_kompaun = 2130968582;
        public static final int action_muatnaik = 2130968583;
        public static final int action_pencetak = 2130968584;
        public static final int action_scan = 2130968585;
        public static final int action_semak = 2130968586;
        public static final int action_settings = 2130968587;
        public static final int action_simpan = 2130968588;
        public static final int action_simpanan = 2130968589;
        public static final int action_statmuatnaik = 2130968590;
        public static final int btnCapturePicture = 2130968591;
        public static final int btnRecordVideo = 2130968592;
        public static final int btnUpdateAkta = 2130968593;
        public static final int btn_barcode = 2130968594;
        public static final int btn_card = 2130968595;
        public static final int btn_close = 2130968596;
        public static final int btn_finish = 2130968597;
        public static final int btn_open = 2130968598;
        public static final int btn_print1 = 2130968599;
        public static final int btn_print2 = 2130968600;
        public static final int butNKB = 2130968601;
        public static final int butTM = 2130968602;
        public static final int button1 = 2130968603;
        public static final int button2 = 2130968604;
        public static final int button3 = 2130968605;
        public static final int button4 = 2130968606;
        public static final int buttonAddItem = 2130968607;
        public static final int buttonAplikasi = 2130968608;
        public static final int buttonCari = 2130968609;
        public static final int buttonCetakItem = 2130968610;
        public static final int buttonCubaCetak = 2130968611;
        public static final int buttonCunaCetak = 2130968612;
        public static final int buttonPenguatkuasa = 2130968613;
        public static final int buttonSamaP = 2130968614;
        public static final int buttonScan = 2130968615;
        public static final int button_scan = 2130968616;
        public static final int buttoncarisyarikat = 2130968617;
        public static final int camera_preview = 2130968618;
        public static final int che_protocol = 2130968619;
        public static final int checkBoxArahan1 = 2130968620;
        public static final int checkBoxArahan2 = 2130968621;
        public static final int checkBoxSalah1 = 2130968622;
        public static final int checkBoxSalah2 = 2130968623;
        public static final int checkBoxSalah3 = 2130968624;
        public static final int dist = 2130968625;
        public static final int editAlamat1 = 2130968626;
        public static final int editAlamat1P = 2130968627;
        public static final int editAlamat2 = 2130968628;
        public static final int editAlamat2P = 2130968629;
        public static final int editAlamat3 = 2130968630;
        public static final int editAlamat3P = 2130968631;
        public static final int editCaraPenyerahan = 2130968632;
        public static final int editCaraPenyerahanID = 2130968633;
        public static final int editICSaksi = 2130968634;
        public static final int editIdPesalah = 2130968635;
        public static final int editItemDesc = 2130968636;
        public static final int editItemQty = 2130968637;
        public static final int editJabatan = 2130968638;
        public static final int editJalan = 2130968639;
        public static final int editJenisItem = 2130968640;
        public static final int editJenisKenderaan = 2130968641;
        public static final int editJenisKenderaan1 = 2130968642;
        public static final int editJenisModel = 2130968643;
        public static final int editJenisModel1 = 2130968644;
        public static final int editKawasan = 2130968645;
        public static final int editNama = 2130968646;
        public static final int editNamaP = 2130968647;
        public static final int editNamaPremis = 2130968648;
        public static final int editNamaSaksi = 2130968649;
        public static final int editNegeri = 2130968650;
        public static final int editNegeriID = 2130968651;
        public static final int editNegeriP = 2130968652;
        public static final int editNegeriPID = 2130968653;
        public static final int editNoAkaun = 2130968654;
        public static final int editNoChasis = 2130968655;
        public static final int editNoChasis1 = 2130968656;
        public static final int editNoCukaiJalan = 2130968657;
        public static final int editNoCukaiJalan1 = 2130968658;
        public static final int editNoDaftar = 2130968659;
        public static final int editNoKenderaan = 2130968660;
        public static final int editNoKenderaan1 = 2130968661;
        public static final int editNoKp = 2130968662;
        public static final int editNoKpP = 2130968663;
        public static final int editNoLesen = 2130968664;
        public static final int editNoPetak = 2130968665;
        public static final int editNoSyarikat = 2130968666;
        public static final int editPassword = 2130968667;
        public static final int editPoskod = 2130968668;
        public static final int editPoskodP = 2130968669;
        public static final int editRujukanFail = 2130968670;
        public static final int editTempatKejadian = 2130968671;
        public static final int editTempoh = 2130968672;
        public static final int editTempohID = 2130968673;
        public static final int editText1 = 2130968674;
        public static final int editTextArahan = 2130968675;
        public static final int editTextButiranKesalahan = 2130968676;
        public static final int editUserId = 2130968677;
        public static final int editWarna = 2130968678;
        public static final int editWarna1 = 2130968679;
        public static final int etAmaunBayar = 2130968680;
        public static final int etxt_date = 2130968681;
        public static final int etxt_time = 2130968682;
        public static final int ibCamera = 2130968683;
        public static final int ibICSaksi = 2130968684;
        public static final int ibJabatan = 2130968685;
        public static final int ibJalan = 2130968686;
        public static final int ibJenisItem = 2130968687;
        public static final int ibJenisKenderaan = 2130968688;
        public static final int ibJenisKenderaan1 = 2130968689;
        public static final int ibJenisModel = 2130968690;
        public static final int ibJenisModel1 = 2130968691;
        public static final int ibKawasan = 2130968692;
        public static final int ibViewGambar = 2130968693;
        public static final int ibWarna = 2130968694;
        public static final int ibWarna1 = 2130968695;
        public static final int imageView1 = 2130968696;
        public static final int imageView2 = 2130968697;
        public static final int imageView3 = 2130968698;
        public static final int imageView4 = 2130968699;
        public static final int imageView5 = 2130968700;
        public static final int imageView6 = 2130968701;
        public static final int imageView7 = 2130968702;
        public static final int imageView8 = 2130968703;
        public static final int imgPreview = 2130968704;
        public static final int list = 2130968705;
        public static final int name = 2130968706;
        public static final int new_devices = 2130968707;
        public static final int pager = 2130968708;
        public static final int paired_devices = 2130968709;
        public static final int product_name = 2130968710;
        public static final int radioButton1 = 2130968711;
        public static final int radioButton2 = 2130968712;
        public static final int radioJenisPelanggan = 2130968713;
        public static final int spinnerCaraPenyerahan = 2130968714;
        public static final int spinnerNegeri = 2130968715;
        public static final int spinnerNegeriP = 2130968716;
        public static final int spinnerTempoh = 2130968717;
        public static final int tab_text = 2130968718;
        public static final int textView1 = 2130968719;
        public static final int textView10 = 2130968720;
        public static final int textView11 = 2130968721;
        public static final int textView12 = 2130968722;
        public static final int textView3 = 2130968723;
        public static final int textView4 = 2130968724;
        public static final int textView5 = 2130968725;
        public static final int textView6 = 2130968726;
        public static final int textView7 = 2130968727;
        public static final int textView8 = 2130968728;
        public static final int textView9 = 2130968729;
        public static final int textViewL1 = 2130968730;
        public static final int textViewL2 = 2130968731;
        public static final int textViewL3 = 2130968732;
        public static final int textViewL4 = 2130968733;
        public static final int textViewL5 = 2130968734;
        public static final int textViewL6 = 2130968735;
        public static final int textViewL7 = 2130968736;
        public static final int textViewL8 = 2130968737;
        public static final int textViewL9 = 2130968738;
        public static final int textViewV1 = 2130968739;
        public static final int textViewV2 = 2130968740;
        public static final int textViewV3 = 2130968741;
        public static final int textViewV4 = 2130968742;
        public static final int textViewV5 = 2130968743;
        public static final int textViewV6 = 2130968744;
        public static final int textViewV8 = 2130968745;
        public static final int textViewV9 = 2130968746;
        public static final int title_new_devices = 2130968747;
        public static final int title_paired_devices = 2130968748;
        public static final int tvAlamatHarta = 2130968749;
        public static final int tvBilanganGambar = 2130968750;
        public static final int tvDeviceId = 2130968751;
        public static final int tvJumlahCukai = 2130968752;
        public static final int tvLatitude = 2130968753;
        public static final int tvLongitude = 2130968754;
        public static final int tvMessage = 2130968755;
        public static final int tvNamaPemilik = 2130968756;
        public static final int tvNoAkaun = 2130968757;
        public static final int tvNoKompaunAkhir = 2130968758;
        public static final int tvNoNotisAkhir = 2130968759;
        public static final int tvPengguna = 2130968760;
        public static final int tvPeranti = 2130968761;
        public static final int tvStatusPrinter = 2130968762;
        public static final int tvlArahan = 2130968763;
        public static final int tvlRujukanFail = 2130968764;
        public static final int tvlTempoh = 2130968765;
        public static final int videoPreview = 2130968766;
        public static final int webview = 2130968767;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_bayaran = 2131034112;
        public static final int activity_camera = 2131034113;
        public static final int activity_data = 2131034114;
        public static final int activity_display_message = 2131034115;
        public static final int activity_list_popup_window_app = 2131034116;
        public static final int activity_main = 2131034117;
        public static final int activity_printerconnect = 2131034118;
        public static final int activity_scan = 2131034119;
        public static final int activity_settings = 2131034120;
        public static final int activity_viewgambar = 2131034121;
        public static final int activity_viewhtml = 2131034122;
        public static final int activity_viewhtmlstatistik = 2131034123;
        public static final int akta_layout_adapter = 2131034124;
        public static final int akta_list_view = 2131034125;
        public static final int borang_kompaun = 2131034126;
        public static final int device_list = 2131034127;
        public static final int device_name = 2131034128;
        public static final int fargment_sitaan = 2131034129;
        public static final int fav_list_view = 2131034130;
        public static final int fragment_kenderaan = 2131034131;
        public static final int fragment_kompaun = 2131034132;
        public static final int fragment_layout = 2131034133;
        public static final int fragment_lokasi = 2131034134;
        public static final int fragment_pesalah = 2131034135;
        public static final int fragment_sitaan = 2131034136;
        public static final int gambar_list_view = 2131034137;
        public static final int kom_list_view = 2131034138;
        public static final int kompaun_activitytab = 2131034139;
        public static final int list_item = 2131034140;
        public static final int main = 2131034141;
        public static final int seksyen_list_view = 2131034142;
        public static final int stat_muatnaik = 2131034143;
        public static final int test_scheme = 2131034144;
        public static final int woosimprotocol = 2131034145;

        private layout() {
        }
    }

    public static final class menu {
        public static final int display_message = 2131099648;
        public static final int main = 2131099649;
        public static final int main_activity_bar = 2131099650;
        public static final int muatnaik_bar = 2131099651;
        public static final int semak_bar = 2131099652;
        public static final int simpan_bar = 2131099653;

        private menu() {
        }
    }

    public static final class string {
        public static final int action_bluetooth = 2131165184;
        public static final int action_dicetak = 2131165185;
        public static final int action_exit = 2131165186;
        public static final int action_kompaun = 2131165187;
        public static final int action_label = 2131165188;
        public static final int action_muatnaik = 2131165189;
        public static final int action_pencetak = 2131165190;
        public static final int action_play = 2131165191;
        public static final int action_record = 2131165192;
        public static final int action_save = 2131165193;
        public static final int action_scan = 2131165194;
        public static final int action_search = 2131165195;
        public static final int action_semak = 2131165196;
        public static final int action_settings = 2131165197;
        public static final int action_simpan = 2131165198;
        public static final int action_simpanan = 2131165199;
        public static final int action_statmuatnaik = 2131165200;
        public static final int app_name = 2131165201;
        public static final int barcode_label = 2131165202;
        public static final int button_scan = 2131165203;
        public static final int button_send = 2131165204;
        public static final int card_lebel = 2131165205;
        public static final int che_protocol = 2131165206;
        public static final int close_label = 2131165207;
        public static final int connected = 2131165208;
        public static final int editPassword = 2131165209;
        public static final int editUserId = 2131165210;
        public static final int finish_label = 2131165211;
        public static final int from_date = 2131165212;
        public static final int hello = 2131165213;
        public static final int hello_world = 2131165214;
        public static final int label_date = 2131165215;
        public static final int none_found = 2131165216;
        public static final int none_paired = 2131165217;
        public static final int not_connected = 2131165218;
        public static final int open_label = 2131165219;
        public static final int print1_lebel = 2131165220;
        public static final int print2_lebel = 2131165221;
        public static final int scanning = 2131165222;
        public static final int select_device = 2131165223;
        public static final int title_activity_display_message = 2131165224;
        public static final int title_akta_lisview = 2131165225;
        public static final int title_borang_kompaun = 2131165226;
        public static final int title_connected_to = 2131165227;
        public static final int title_connecting = 2131165228;
        public static final int title_fav_lisview = 2131165229;
        public static final int title_gambar_lisview = 2131165230;
        public static final int title_gambar_view = 2131165231;
        public static final int title_kom_lisview = 2131165232;
        public static final int title_not_connected = 2131165233;
        public static final int title_other_devices = 2131165234;
        public static final int title_paired_devices = 2131165235;
        public static final int title_printerconnection = 2131165236;
        public static final int title_scan_view = 2131165237;
        public static final int title_seksyen_lisview = 2131165238;
        public static final int title_settings = 2131165239;
        public static final int title_statmuatnaik = 2131165240;
        public static final int to_date = 2131165241;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;

        private style() {
        }
    }

    private R() {
    }
}
