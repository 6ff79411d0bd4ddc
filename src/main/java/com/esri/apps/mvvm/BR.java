/*
 * Assigns a fixed int id to each bindable property name, so view models and bindings can name a
 * property by number when they signal a change. A view model passes one of these ids to
 * notifyPropertyChanged. For example, BaseObservable's notifyPropertyChanged(false, true,
 * BR.loading) finds the values unequal and calls notifyPropertyChanged(12). The values run from 0
 * to 263 with no number used twice, but the declaration order does not follow the numbers.
 * com.esri.apps.mvvmcomponents.BR extends this class and declares these names again with matching
 * numbers, such as title at 6.
 */
package com.esri.apps.mvvm;

/**
 * The class is public and not final, so it can be extended. Static fields are hidden rather than
 * overridden, so which constant an expression like BR.title reads depends on the class it names,
 * not on any instance.
 */
public class BR {
    /**
     * In androidx data binding, id 0 is the one notifyChange sends to say that every property
     * changed. A named property given 0 would have its own change read as a change to all of them.
     */
    public static final int _all =  0;//NOSONAR
    /**
     * Placed out of numeric order: an id comes only from its value, never from its position, so
     * reordering lines changes nothing. These are compile-time constants, so classes already
     * compiled against a value keep the old number until they are recompiled.
     */
    public static final int account =  253;//NOSONAR
    public static final int basemapItemViewModels =  1;//NOSONAR
    /**
     * Order is irrelevant here too: available is 3 and the following thumbnail is 2.
     */
    public static final int available =  3;//NOSONAR
    public static final int thumbnail =  2;//NOSONAR
    /**
     * viewModel takes 4, the last of the small ids declared out of sequence before the steady run
     * begins.
     */
    public static final int viewModel =  4;//NOSONAR
    /**
     * From columnCount at 5 down to convertToCircleRunnable at 252, each line is one above the
     * last. With 253 to 263 taken further down, the next free number for a new name is 264.
     */
    public static final int columnCount =  5;//NOSONAR
    public static final int title =  6;//NOSONAR
    public static final int selected =  7;//NOSONAR
    public static final int scrollPosition =  8;//NOSONAR
    public static final int levelOfDetailLabel =  9;//NOSONAR
    public static final int bottomPanel =  10;//NOSONAR
    public static final int gpsVisible =  11;//NOSONAR
    /**
     * Worked case: a view model going from not loading to loading calls
     * notifyPropertyChanged(false, true, BR.loading) on BaseObservable. That call sees unequal
     * values, calls notifyPropertyChanged(12) and returns true. Setting true again returns false
     * and sends nothing.
     */
    public static final int loading =  12;//NOSONAR
    public static final int toolbarViewModel =  13;//NOSONAR
    public static final int maxDownloadableRect =  14;//NOSONAR
    public static final int selectedLevelOfDetail =  15;//NOSONAR
    public static final int subtitleViewModel =  16;//NOSONAR
    public static final int mapViewModel =  17;//NOSONAR
    public static final int areaName =  18;//NOSONAR
    public static final int canDownload =  19;//NOSONAR
    /**
     * gpsEnabled (20) and gpsVisible (11) have separate ids, so notifying one does not signal the
     * other. A listener that compares ids by equality can tell them apart only because the numbers
     * differ.
     */
    public static final int gpsEnabled =  20;//NOSONAR
    public static final int showLevelOfDetail =  21;//NOSONAR
    public static final int downloadLabel =  22;//NOSONAR
    public static final int extent =  23;//NOSONAR
    public static final int snippet =  24;//NOSONAR
    public static final int showProgressBar =  25;//NOSONAR
    public static final int selectable =  26;//NOSONAR
    public static final int bio =  27;//NOSONAR
    public static final int profileImage =  28;//NOSONAR
    public static final int type =  29;//NOSONAR
    public static final int browseItem =  30;//NOSONAR
    public static final int payload =  31;//NOSONAR
    /**
     * downloading (32), downloaded (38) and downloadFailed (168) are each their own id, so
     * notifying downloading does not report a change to downloaded or downloadFailed.
     */
    public static final int downloading =  32;//NOSONAR
    public static final int updateAvailable =  33;//NOSONAR
    public static final int info =  34;//NOSONAR
    public static final int group =  35;//NOSONAR
    public static final int syncFailed =  36;//NOSONAR
    public static final int modifyDate =  37;//NOSONAR
    public static final int downloaded =  38;//NOSONAR
    public static final int syncInfo =  39;//NOSONAR
    public static final int payloadLoaded =  40;//NOSONAR
    public static final int unsupportedJson =  41;//NOSONAR
    public static final int fileSizeBytes =  42;//NOSONAR
    public static final int downloadConfig =  43;//NOSONAR
    public static final int size =  44;//NOSONAR
    public static final int fileSize =  45;//NOSONAR
    public static final int scheduledUpdatesSupported =  46;//NOSONAR
    public static final int subtitle =  47;//NOSONAR
    public static final int syncable =  48;//NOSONAR
    public static final int progressInfo =  49;//NOSONAR
    public static final int favorite =  50;//NOSONAR
    public static final int downloadInfo =  51;//NOSONAR
    public static final int downloadable =  52;//NOSONAR
    public static final int syncing =  53;//NOSONAR
    public static final int description =  54;//NOSONAR
    public static final int searchActive =  55;//NOSONAR
    /**
     * With BaseObservable, notifyPropertyChanged(null, null, BR.error) returns false and sends
     * nothing, since Objects.equal treats two nulls as equal. Going from null to a message sends
     * 56.
     */
    public static final int error =  56;//NOSONAR
    public static final int contentDescription =  57;//NOSONAR
    public static final int checkingForMoreItems =  58;//NOSONAR
    public static final int createDate =  59;//NOSONAR
    public static final int owner =  60;//NOSONAR
    public static final int heading =  61;//NOSONAR
    public static final int fullName =  62;//NOSONAR
    /**
     * Names ending in Listener or Runnable get ids like any other, so replacing the object held
     * under such a name can be signalled like a plain value change.
     */
    public static final int cancelListener =  63;//NOSONAR
    public static final int toolbar =  64;//NOSONAR
    public static final int itemViewModels =  65;//NOSONAR
    public static final int emptyStateViewModel =  66;//NOSONAR
    public static final int refreshing =  67;//NOSONAR
    public static final int graphicsOverlays =  68;//NOSONAR
    public static final int backgroundGrid =  69;//NOSONAR
    public static final int rotationChangedListener =  70;//NOSONAR
    public static final int locationDataSource =  71;//NOSONAR
    public static final int locationDisplay =  72;//NOSONAR
    public static final int magnifierEnabled =  73;//NOSONAR
    public static final int runtimeVisibleArea =  74;//NOSONAR
    /**
     * The six inset names have separate numbers (insetRight 75, insetLeft 78, insetBottom 79,
     * insetTop 87, insetEnd 88, insetStart 89), so a change to one side can be signalled alone.
     */
    public static final int insetRight =  75;//NOSONAR
    public static final int updateMapRotation =  76;//NOSONAR
    public static final int angle =  77;//NOSONAR
    public static final int insetLeft =  78;//NOSONAR
    public static final int insetBottom =  79;//NOSONAR
    public static final int viewpoint =  80;//NOSONAR
    public static final int locationDisplayState =  81;//NOSONAR
    public static final int touchListener =  82;//NOSONAR
    public static final int mapViewReceivers =  83;//NOSONAR
    public static final int magnifierCanPan =  84;//NOSONAR
    public static final int attributionTextVisible =  85;//NOSONAR
    public static final int singleLine =  86;//NOSONAR
    public static final int insetTop =  87;//NOSONAR
    public static final int insetEnd =  88;//NOSONAR
    public static final int insetStart =  89;//NOSONAR
    public static final int autoPanMode =  90;//NOSONAR
    public static final int hasThumbnail =  91;//NOSONAR
    public static final int fabViewModel =  92;//NOSONAR
    public static final int compact =  93;//NOSONAR
    public static final int indeterminate =  94;//NOSONAR
    public static final int clickable =  95;//NOSONAR
    public static final int panelContent =  96;//NOSONAR
    public static final int paramsWithWrappedCallback =  97;//NOSONAR
    public static final int drawableTintColor =  98;//NOSONAR
    /**
     * trimmedQueryText (99) and queryText (142) are distinct ids, so a change to one is not
     * reported as a change to the other unless both are notified.
     */
    public static final int trimmedQueryText =  99;//NOSONAR
    public static final int checked =  100;//NOSONAR
    public static final int state =  101;//NOSONAR
    public static final int hasTitle =  102;//NOSONAR
    public static final int locked =  103;//NOSONAR
    public static final int height =  104;//NOSONAR
    public static final int drawable =  105;//NOSONAR
    /**
     * visible (106) and isVisible (214) are separate ids even though the names are close;
     * notifying one does not cover the other.
     */
    public static final int visible =  106;//NOSONAR
    public static final int navigationIconId =  107;//NOSONAR
    public static final int fabParams =  108;//NOSONAR
    public static final int requestedState =  109;//NOSONAR
    public static final int commandItemVisible =  110;//NOSONAR
    public static final int active =  111;//NOSONAR
    public static final int iconResourceId =  112;//NOSONAR
    public static final int iconColorResourceId =  113;//NOSONAR
    public static final int viewReceiver =  114;//NOSONAR
    public static final int displayClickableIndicator =  115;//NOSONAR
    public static final int params =  116;//NOSONAR
    public static final int navigationRunnable =  117;//NOSONAR
    public static final int topMargin =  118;//NOSONAR
    public static final int bottomMargin =  119;//NOSONAR
    public static final int focused =  120;//NOSONAR
    public static final int navigationContentDescriptionId =  121;//NOSONAR
    public static final int panelVisible =  122;//NOSONAR
    public static final int dropDownAnchor =  123;//NOSONAR
    public static final int scrollViewId =  124;//NOSONAR
    public static final int actions =  125;//NOSONAR
    public static final int items =  126;//NOSONAR
    public static final int userThumbnail =  127;//NOSONAR
    public static final int childContent =  128;//NOSONAR
    public static final int selectedItemPosition =  129;//NOSONAR
    public static final int icon =  130;//NOSONAR
    public static final int endMargin =  131;//NOSONAR
    public static final int startMargin =  132;//NOSONAR
    public static final int iconBitmap =  133;//NOSONAR
    public static final int enabled =  134;//NOSONAR
    public static final int content =  135;//NOSONAR
    public static final int expanded =  136;//NOSONAR
    public static final int configurer =  137;//NOSONAR
    public static final int featurePopupDetailsViewModelActivated =  138;//NOSONAR
    public static final int hideable =  139;//NOSONAR
    public static final int downloadedProgress =  140;//NOSONAR
    public static final int busy =  141;//NOSONAR
    public static final int queryText =  142;//NOSONAR
    public static final int translationYDelta =  143;//NOSONAR
    public static final int rippleColor =  144;//NOSONAR
    public static final int theme =  145;//NOSONAR
    public static final int dragHandleVisible =  146;//NOSONAR
    public static final int behavior =  147;//NOSONAR
    public static final int clickListener =  148;//NOSONAR
    public static final int max =  149;//NOSONAR
    public static final int actionViewModel =  150;//NOSONAR
    public static final int scrollView =  151;//NOSONAR
    public static final int menuItems =  152;//NOSONAR
    public static final int visibilityListener =  153;//NOSONAR
    public static final int message =  154;//NOSONAR
    public static final int queryHintText =  155;//NOSONAR
    public static final int actionToolbarViewModelActivated =  156;//NOSONAR
    public static final int titleResId =  157;//NOSONAR
    public static final int preventClicks =  158;//NOSONAR
    public static final int mainContent =  159;//NOSONAR
    public static final int anchor =  160;//NOSONAR
    /**
     * progress (161), downloadProgress (167), downloadedProgress (140) and progressInfo (49) are
     * four unrelated numbers, so each must be notified under its own id.
     */
    public static final int progress =  161;//NOSONAR
    public static final int activeFromPanel =  162;//NOSONAR
    public static final int suggestions =  163;//NOSONAR
    public static final int suggestionThreshold =  164;//NOSONAR
    public static final int activated =  165;//NOSONAR
    public static final int initialItem =  166;//NOSONAR
    public static final int downloadProgress =  167;//NOSONAR
    public static final int downloadFailed =  168;//NOSONAR
    public static final int downloadErrorMessage =  169;//NOSONAR
    public static final int remote =  170;//NOSONAR
    public static final int controlsVisible =  171;//NOSONAR
    public static final int local =  172;//NOSONAR
    public static final int showPreviewFrame =  173;//NOSONAR
    /**
     * duration (174) and durationMillis (178) are likewise separate ids.
     */
    public static final int duration =  174;//NOSONAR
    public static final int firstFrame =  175;//NOSONAR
    public static final int contentType =  176;//NOSONAR
    public static final int readOnly =  177;//NOSONAR
    public static final int durationMillis =  178;//NOSONAR
    public static final int uri =  179;//NOSONAR
    public static final int firstFrameThumbnail =  180;//NOSONAR
    public static final int name =  181;//NOSONAR
    public static final int location =  182;//NOSONAR
    public static final int playing =  183;//NOSONAR
    public static final int status =  184;//NOSONAR
    public static final int legendProvider =  185;//NOSONAR
    public static final int displayedValue =  186;//NOSONAR
    public static final int tabs =  187;//NOSONAR
    public static final int label =  188;//NOSONAR
    public static final int valueAutoLinkMask =  189;//NOSONAR
    public static final int legendItems =  190;//NOSONAR
    public static final int fullscreen =  191;//NOSONAR
    public static final int enableSideSwipe =  192;//NOSONAR
    public static final int selectedViewModel =  193;//NOSONAR
    public static final int details =  194;//NOSONAR
    public static final int value =  195;//NOSONAR
    public static final int symbol =  196;//NOSONAR
    public static final int contentViewModel =  197;//NOSONAR
    public static final int notes =  198;//NOSONAR
    public static final int arrowEnabled =  199;//NOSONAR
    public static final int measurementText =  200;//NOSONAR
    public static final int selectedMeasureUnitPosition =  201;//NOSONAR
    public static final int loadingFailed =  202;//NOSONAR
    public static final int measureUnitsSpinnerItems =  203;//NOSONAR
    public static final int loaded =  204;//NOSONAR
    public static final int measureTypesSpinnerItems =  205;//NOSONAR
    public static final int displayTitle =  206;//NOSONAR
    public static final int sharePublic =  207;//NOSONAR
    public static final int convertToStraightLineRunnable =  208;//NOSONAR
    public static final int layers =  209;//NOSONAR
    public static final int toggleArrowheadRunnable =  210;//NOSONAR
    public static final int drawerOpen =  211;//NOSONAR
    public static final int currentLayer =  212;//NOSONAR
    public static final int layerItemViewModelsFlatList =  213;//NOSONAR
    public static final int isVisible =  214;//NOSONAR
    public static final int shareOrg =  215;//NOSONAR
    public static final int labels =  216;//NOSONAR
    public static final int unit =  217;//NOSONAR
    public static final int toggleFillRunnable =  218;//NOSONAR
    public static final int mapScale =  219;//NOSONAR
    public static final int header =  220;//NOSONAR
    public static final int selectedMeasureTypePosition =  221;//NOSONAR
    public static final int markupElement =  222;//NOSONAR
    public static final int identifying =  223;//NOSONAR
    public static final int color =  224;//NOSONAR
    public static final int legendItemViewModelsFlatList =  225;//NOSONAR
    public static final int showProgress =  226;//NOSONAR
    public static final int convertToRectangleRunnable =  227;//NOSONAR
    public static final int colors =  228;//NOSONAR
    public static final int canChangeLayerVisibility =  229;//NOSONAR
    public static final int selectedElement =  230;//NOSONAR
    /**
     * end (231) and start (239) are distinct from endMargin (131) and startMargin (132); a change
     * to a margin sends only that margin's number.
     */
    public static final int end =  231;//NOSONAR
    public static final int map =  232;//NOSONAR
    public static final int canToggleLayerVisibility =  233;//NOSONAR
    /**
     * loadStatus (234) sits apart from loading (12), loaded (204) and loadingFailed (202);
     * notifying one of these four never stands in for another.
     */
    public static final int loadStatus =  234;//NOSONAR
    public static final int pickColorRunnable =  235;//NOSONAR
    public static final int toolPaletteViewModel =  236;//NOSONAR
    public static final int legendInfos =  237;//NOSONAR
    public static final int editable =  238;//NOSONAR
    public static final int start =  239;//NOSONAR
    public static final int errorMessage =  240;//NOSONAR
    public static final int drawer =  241;//NOSONAR
    public static final int groups =  242;//NOSONAR
    public static final int filled =  243;//NOSONAR
    public static final int currentColor =  244;//NOSONAR
    public static final int elementSummaryViewModel =  245;//NOSONAR
    public static final int revertShapeRunnable =  246;//NOSONAR
    public static final int places =  247;//NOSONAR
    public static final int contentEmpty =  248;//NOSONAR
    public static final int deleteRunnable =  249;//NOSONAR
    public static final int geometry =  250;//NOSONAR
    public static final int attributes =  251;//NOSONAR
    public static final int convertToCircleRunnable =  252;//NOSONAR
    /**
     * The last ten names resume after account's 253, running from 254 here up to 263.
     */
    public static final int thumbnailResId =  254;//NOSONAR
    public static final int mapElementViewModels =  255;//NOSONAR
    public static final int thumbnailTintColorId =  256;//NOSONAR
    public static final int detail1 =  257;//NOSONAR
    public static final int detail2 =  258;//NOSONAR
    public static final int totalMapElementCount =  259;//NOSONAR
    public static final int controlsViewModel =  260;//NOSONAR
    public static final int dimScreenViewModel =  261;//NOSONAR
    public static final int appBrandViewModel =  262;//NOSONAR
    /**
     * 263 is the highest id in the table.
     */
    public static final int viewProgressIndeterminateViewModel =  263;//NOSONAR
}
