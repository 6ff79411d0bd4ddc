/*
 * Repeats the mvvm BR property ids under this package by extending that class and declaring its
 * names again. BR.x written in com.esri.apps.mvvmcomponents therefore reads a field of this class
 * with the same number, such as title at 6 or loading at 12. The first 190 declarations carry
 * their value inline; the last 74 are blank finals that the static block at the end assigns. The
 * split matters: inline values are compile-time constants copied into callers, while
 * block-assigned ones are read from this class when the code runs.
 */
package com.esri.apps.mvvmcomponents;

/**
 * Redeclared static fields hide the parent's rather than override them, so mvvmcomponents.BR.title
 * and mvvm.BR.title are two separate fields. They stay interchangeable only while their values
 * match.
 */
public class BR extends com.esri.apps.mvvm.BR {
    /**
     * 0 again, the id that androidx data binding's notifyChange uses to mean every property at
     * once.
     */
    public static final int _all =  0;//NOSONAR
    /**
     * The first thirteen names, through viewProgressIndeterminateViewModel, are out of
     * alphabetical order; position has no effect on any id.
     */
    public static final int viewModel =  4;//NOSONAR
    public static final int selected =  7;//NOSONAR
    public static final int scrollView =  151;//NOSONAR
    public static final int visibilityListener =  153;//NOSONAR
    public static final int anchor =  160;//NOSONAR
    public static final int activated =  165;//NOSONAR
    /**
     * account keeps 253 as in the parent, so notifying with either class's constant sends the same
     * number.
     */
    public static final int account =  253;//NOSONAR
    public static final int thumbnailResId =  254;//NOSONAR
    public static final int controlsViewModel =  260;//NOSONAR
    public static final int dimScreenViewModel =  261;//NOSONAR
    public static final int appBrandViewModel =  262;//NOSONAR
    /**
     * 263 is the highest id here, as in the parent, so the next unused number in both tables is
     * 264.
     */
    public static final int viewProgressIndeterminateViewModel =  263;//NOSONAR
    /**
     * From angle to viewpoint the names run alphabetically. Names that seem missing, such as title
     * or visible, are in the first group or among the blank finals below.
     */
    public static final int angle =  77;//NOSONAR
    public static final int areaName =  18;//NOSONAR
    public static final int arrowEnabled =  199;//NOSONAR
    public static final int attributes =  251;//NOSONAR
    public static final int attributionTextVisible =  85;//NOSONAR
    public static final int autoPanMode =  90;//NOSONAR
    public static final int available =  3;//NOSONAR
    public static final int backgroundGrid =  69;//NOSONAR
    public static final int basemapItemViewModels =  1;//NOSONAR
    public static final int bio =  27;//NOSONAR
    public static final int bottomPanel =  10;//NOSONAR
    public static final int browseItem =  30;//NOSONAR
    public static final int canChangeLayerVisibility =  229;//NOSONAR
    public static final int canDownload =  19;//NOSONAR
    public static final int canToggleLayerVisibility =  233;//NOSONAR
    public static final int checkingForMoreItems =  58;//NOSONAR
    public static final int color =  224;//NOSONAR
    public static final int colors =  228;//NOSONAR
    public static final int columnCount =  5;//NOSONAR
    public static final int contentEmpty =  248;//NOSONAR
    public static final int contentType =  176;//NOSONAR
    public static final int contentViewModel =  197;//NOSONAR
    public static final int controlsVisible =  171;//NOSONAR
    public static final int convertToCircleRunnable =  252;//NOSONAR
    public static final int convertToRectangleRunnable =  227;//NOSONAR
    public static final int convertToStraightLineRunnable =  208;//NOSONAR
    public static final int createDate =  59;//NOSONAR
    public static final int currentColor =  244;//NOSONAR
    public static final int currentLayer =  212;//NOSONAR
    public static final int deleteRunnable =  249;//NOSONAR
    public static final int description =  54;//NOSONAR
    public static final int detail1 =  257;//NOSONAR
    public static final int detail2 =  258;//NOSONAR
    public static final int details =  194;//NOSONAR
    public static final int displayTitle =  206;//NOSONAR
    public static final int displayedValue =  186;//NOSONAR
    public static final int downloadConfig =  43;//NOSONAR
    public static final int downloadErrorMessage =  169;//NOSONAR
    public static final int downloadFailed =  168;//NOSONAR
    public static final int downloadInfo =  51;//NOSONAR
    public static final int downloadLabel =  22;//NOSONAR
    public static final int downloadProgress =  167;//NOSONAR
    public static final int downloadable =  52;//NOSONAR
    /**
     * downloaded is 38 here and in the parent. If the two ever differed, a view model notifying
     * with one class's constant would not match a listener comparing against the other's.
     */
    public static final int downloaded =  38;//NOSONAR
    public static final int downloading =  32;//NOSONAR
    public static final int drawer =  241;//NOSONAR
    public static final int drawerOpen =  211;//NOSONAR
    public static final int duration =  174;//NOSONAR
    public static final int durationMillis =  178;//NOSONAR
    public static final int editable =  238;//NOSONAR
    public static final int elementSummaryViewModel =  245;//NOSONAR
    public static final int emptyStateViewModel =  66;//NOSONAR
    public static final int enableSideSwipe =  192;//NOSONAR
    public static final int end =  231;//NOSONAR
    /**
     * error (56) is inline, so a caller using it has 56 built in at compile time and will not see
     * an edit to this line until it is recompiled.
     */
    public static final int error =  56;//NOSONAR
    public static final int errorMessage =  240;//NOSONAR
    public static final int extent =  23;//NOSONAR
    public static final int favorite =  50;//NOSONAR
    public static final int fileSize =  45;//NOSONAR
    public static final int fileSizeBytes =  42;//NOSONAR
    public static final int filled =  243;//NOSONAR
    public static final int firstFrame =  175;//NOSONAR
    public static final int firstFrameThumbnail =  180;//NOSONAR
    public static final int fullName =  62;//NOSONAR
    public static final int fullscreen =  191;//NOSONAR
    public static final int geometry =  250;//NOSONAR
    public static final int gpsEnabled =  20;//NOSONAR
    public static final int gpsVisible =  11;//NOSONAR
    public static final int graphicsOverlays =  68;//NOSONAR
    public static final int group =  35;//NOSONAR
    public static final int groups =  242;//NOSONAR
    public static final int hasThumbnail =  91;//NOSONAR
    public static final int header =  220;//NOSONAR
    public static final int heading =  61;//NOSONAR
    public static final int identifying =  223;//NOSONAR
    public static final int info =  34;//NOSONAR
    public static final int initialItem =  166;//NOSONAR
    public static final int insetBottom =  79;//NOSONAR
    public static final int insetEnd =  88;//NOSONAR
    public static final int insetLeft =  78;//NOSONAR
    public static final int insetRight =  75;//NOSONAR
    public static final int insetStart =  89;//NOSONAR
    public static final int insetTop =  87;//NOSONAR
    /**
     * isVisible (214) is an inline constant, while visible (106) is one of the block-assigned
     * fields below, so the two behave differently at compile time.
     */
    public static final int isVisible =  214;//NOSONAR
    public static final int itemViewModels =  65;//NOSONAR
    public static final int label =  188;//NOSONAR
    public static final int labels =  216;//NOSONAR
    public static final int layerItemViewModelsFlatList =  213;//NOSONAR
    public static final int layers =  209;//NOSONAR
    public static final int legendInfos =  237;//NOSONAR
    public static final int legendItemViewModelsFlatList =  225;//NOSONAR
    public static final int legendItems =  190;//NOSONAR
    public static final int legendProvider =  185;//NOSONAR
    public static final int levelOfDetailLabel =  9;//NOSONAR
    public static final int loadStatus =  234;//NOSONAR
    public static final int loaded =  204;//NOSONAR
    /**
     * Worked case: BaseObservable.notifyPropertyChanged(false, true, BR.loading) with this class's
     * constant sends 12, the same number the parent declares.
     */
    public static final int loading =  12;//NOSONAR
    public static final int loadingFailed =  202;//NOSONAR
    public static final int local =  172;//NOSONAR
    public static final int location =  182;//NOSONAR
    public static final int locationDataSource =  71;//NOSONAR
    public static final int locationDisplay =  72;//NOSONAR
    public static final int locationDisplayState =  81;//NOSONAR
    public static final int magnifierCanPan =  84;//NOSONAR
    public static final int magnifierEnabled =  73;//NOSONAR
    public static final int map =  232;//NOSONAR
    public static final int mapElementViewModels =  255;//NOSONAR
    public static final int mapScale =  219;//NOSONAR
    public static final int mapViewModel =  17;//NOSONAR
    public static final int mapViewReceivers =  83;//NOSONAR
    public static final int markupElement =  222;//NOSONAR
    public static final int maxDownloadableRect =  14;//NOSONAR
    public static final int measureTypesSpinnerItems =  205;//NOSONAR
    public static final int measureUnitsSpinnerItems =  203;//NOSONAR
    public static final int measurementText =  200;//NOSONAR
    public static final int modifyDate =  37;//NOSONAR
    public static final int name =  181;//NOSONAR
    public static final int notes =  198;//NOSONAR
    public static final int owner =  60;//NOSONAR
    public static final int payload =  31;//NOSONAR
    public static final int payloadLoaded =  40;//NOSONAR
    public static final int pickColorRunnable =  235;//NOSONAR
    public static final int places =  247;//NOSONAR
    public static final int playing =  183;//NOSONAR
    public static final int profileImage =  28;//NOSONAR
    public static final int progressInfo =  49;//NOSONAR
    public static final int readOnly =  177;//NOSONAR
    public static final int refreshing =  67;//NOSONAR
    public static final int remote =  170;//NOSONAR
    public static final int revertShapeRunnable =  246;//NOSONAR
    public static final int rotationChangedListener =  70;//NOSONAR
    public static final int runtimeVisibleArea =  74;//NOSONAR
    public static final int scheduledUpdatesSupported =  46;//NOSONAR
    public static final int scrollPosition =  8;//NOSONAR
    public static final int searchActive =  55;//NOSONAR
    public static final int selectable =  26;//NOSONAR
    public static final int selectedElement =  230;//NOSONAR
    public static final int selectedLevelOfDetail =  15;//NOSONAR
    public static final int selectedMeasureTypePosition =  221;//NOSONAR
    public static final int selectedMeasureUnitPosition =  201;//NOSONAR
    public static final int selectedViewModel =  193;//NOSONAR
    public static final int shareOrg =  215;//NOSONAR
    public static final int sharePublic =  207;//NOSONAR
    public static final int showLevelOfDetail =  21;//NOSONAR
    public static final int showPreviewFrame =  173;//NOSONAR
    public static final int showProgress =  226;//NOSONAR
    public static final int showProgressBar =  25;//NOSONAR
    public static final int singleLine =  86;//NOSONAR
    public static final int size =  44;//NOSONAR
    public static final int snippet =  24;//NOSONAR
    public static final int start =  239;//NOSONAR
    public static final int status =  184;//NOSONAR
    public static final int subtitleViewModel =  16;//NOSONAR
    public static final int symbol =  196;//NOSONAR
    public static final int syncFailed =  36;//NOSONAR
    public static final int syncInfo =  39;//NOSONAR
    public static final int syncable =  48;//NOSONAR
    public static final int syncing =  53;//NOSONAR
    public static final int tabs =  187;//NOSONAR
    public static final int thumbnail =  2;//NOSONAR
    public static final int thumbnailTintColorId =  256;//NOSONAR
    public static final int toggleArrowheadRunnable =  210;//NOSONAR
    public static final int toggleFillRunnable =  218;//NOSONAR
    public static final int toolPaletteViewModel =  236;//NOSONAR
    /**
     * toolbar (64) is inline while toolbarViewModel (13) is block-assigned, so a switch can use
     * toolbar as a case label but not toolbarViewModel.
     */
    public static final int toolbar =  64;//NOSONAR
    public static final int topMargin =  118;//NOSONAR
    public static final int totalMapElementCount =  259;//NOSONAR
    public static final int touchListener =  82;//NOSONAR
    public static final int type =  29;//NOSONAR
    public static final int unit =  217;//NOSONAR
    public static final int unsupportedJson =  41;//NOSONAR
    public static final int updateAvailable =  33;//NOSONAR
    public static final int updateMapRotation =  76;//NOSONAR
    public static final int uri =  179;//NOSONAR
    public static final int value =  195;//NOSONAR
    public static final int valueAutoLinkMask =  189;//NOSONAR
    /**
     * This is the last inline constant; every field below gets its value in the static block.
     */
    public static final int viewpoint =  80;//NOSONAR
    /**
     * From here the fields have no initializer, so by the Java rules they are not constant
     * variables. They are not copied into callers at compile time, cannot serve as switch case
     * labels or annotation values, and a caller sees a change to their value without being
     * recompiled.
     */
    public static final int actionToolbarViewModelActivated;
    public static final int actionViewModel;
    public static final int actions;
    public static final int active;
    public static final int activeFromPanel;
    public static final int behavior;
    public static final int bottomMargin;
    public static final int busy;
    public static final int cancelListener;
    public static final int checked;
    public static final int childContent;
    public static final int clickListener;
    public static final int clickable;
    public static final int commandItemVisible;
    public static final int compact;
    public static final int configurer;
    public static final int content;
    public static final int contentDescription;
    public static final int displayClickableIndicator;
    public static final int downloadedProgress;
    public static final int dragHandleVisible;
    public static final int drawable;
    public static final int drawableTintColor;
    public static final int dropDownAnchor;
    public static final int enabled;
    public static final int endMargin;
    public static final int expanded;
    public static final int fabParams;
    public static final int fabViewModel;
    public static final int featurePopupDetailsViewModelActivated;
    public static final int focused;
    public static final int hasTitle;
    public static final int height;
    public static final int hideable;
    public static final int icon;
    public static final int iconBitmap;
    public static final int iconColorResourceId;
    public static final int iconResourceId;
    public static final int indeterminate;
    public static final int items;
    public static final int locked;
    public static final int mainContent;
    public static final int max;
    public static final int menuItems;
    public static final int message;
    public static final int navigationContentDescriptionId;
    public static final int navigationIconId;
    public static final int navigationRunnable;
    public static final int panelContent;
    public static final int panelVisible;
    public static final int params;
    public static final int paramsWithWrappedCallback;
    public static final int preventClicks;
    /**
     * progress is read from this class at run time and becomes 161 in the block, matching the
     * parent.
     */
    public static final int progress;
    public static final int queryHintText;
    public static final int queryText;
    public static final int requestedState;
    public static final int rippleColor;
    public static final int scrollViewId;
    public static final int selectedItemPosition;
    public static final int startMargin;
    public static final int state;
    public static final int subtitle;
    public static final int suggestionThreshold;
    public static final int suggestions;
    public static final int theme;
    /**
     * title is declared here without a value and receives 6 in the static block, the same as in
     * the parent.
     */
    public static final int title;
    public static final int titleResId;
    public static final int toolbarViewModel;
    public static final int translationYDelta;
    public static final int trimmedQueryText;
    public static final int userThumbnail;
    public static final int viewReceiver;
    /**
     * visible is the last of the 74 blank finals; it receives 106 in the final line of the block.
     */
    public static final int visible;

    static {
        // Runs once when the class is initialized, before any of these fields can be read. Each
        // blank final must be assigned exactly once in this block or compilation fails, so a new
        // blank field needs a line here.
        actionToolbarViewModelActivated = 156;
        actionViewModel = 150;
        actions = 125;
        active = 111;
        activeFromPanel = 162;
        behavior = 147;
        bottomMargin = 119;
        busy = 141;
        // cancelListener gets 63, matching the parent.
        cancelListener = 63;
        checked = 100;
        childContent = 128;
        clickListener = 148;
        clickable = 95;
        commandItemVisible = 110;
        compact = 93;
        configurer = 137;
        content = 135;
        contentDescription = 57;
        displayClickableIndicator = 115;
        downloadedProgress = 140;
        dragHandleVisible = 146;
        drawable = 105;
        drawableTintColor = 98;
        dropDownAnchor = 123;
        enabled = 134;
        endMargin = 131;
        expanded = 136;
        fabParams = 108;
        fabViewModel = 92;
        featurePopupDetailsViewModelActivated = 138;
        focused = 120;
        hasTitle = 102;
        height = 104;
        hideable = 139;
        icon = 130;
        iconBitmap = 133;
        iconColorResourceId = 113;
        iconResourceId = 112;
        indeterminate = 94;
        items = 126;
        locked = 103;
        mainContent = 159;
        max = 149;
        menuItems = 152;
        message = 154;
        navigationContentDescriptionId = 121;
        navigationIconId = 107;
        navigationRunnable = 117;
        panelContent = 96;
        panelVisible = 122;
        params = 116;
        paramsWithWrappedCallback = 97;
        preventClicks = 158;
        progress = 161;
        queryHintText = 155;
        queryText = 142;
        requestedState = 109;
        rippleColor = 144;
        scrollViewId = 124;
        selectedItemPosition = 129;
        startMargin = 132;
        state = 101;
        subtitle = 47;
        suggestionThreshold = 164;
        suggestions = 163;
        theme = 145;
        // title = 6 matches the parent, but because it is assigned here this field is not a
        // compile-time constant, unlike the parent's title.
        title = 6;
        titleResId = 157;
        toolbarViewModel = 13;
        translationYDelta = 143;
        trimmedQueryText = 99;
        userThumbnail = 127;
        viewReceiver = 114;
        // This is the last assignment. Line order inside the block does not matter, since no
        // assignment reads another field.
        visible = 106;
    }
}
