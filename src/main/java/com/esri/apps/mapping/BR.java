/*
 * Holds named integer ids for observable binding properties, one public static final int per
 * property name, with no methods and no state beyond these constants. Code that announces or
 * listens for a property change passes or compares one of these ids, so each name is a shared key
 * between the object that publishes a property and the bindings that read it. Fields are listed by
 * name, not by value, and the numbers follow no visible pattern, so callers should only ever refer
 * to the constant names.
 */
package com.esri.apps.mapping;

/**
 * Every field is a compile-time constant, so Java copies its value into each class that reads it.
 * Changing a number here has no effect on already-compiled callers until they are rebuilt, and a
 * stale caller would then signal a different property than the one it names.
 */
public class BR {
  /**
   * In the androidx data binding library, id 0 means every property at once:
   * BaseObservable.notifyChange() reports this id, and a listener that receives 0 must refresh all
   * of its bound values rather than one. For that reason no single property should share the value
   * 0.
   */
  public static final int _all = 0;

  /**
   * Because these are constants, they can serve as switch case labels or plain int comparisons in
   * a property callback; a callback that receives propertyId 253, for example, matches account and
   * nothing else.
   */
  public static final int account = 253;

  /**
   * Ids run from 0 up to 263 but are scattered across this alphabetical listing. For example,
   * actionToolbarViewModelActivated is 156 while the next-named actionViewModel is 150, so a new
   * property cannot be given its number from its position in this list.
   */
  public static final int actionToolbarViewModelActivated = 156;

  public static final int actionViewModel = 150;

  public static final int actions = 125;

  public static final int activated = 165;

  public static final int active = 111;

  public static final int activeFromPanel = 162;

  public static final int anchor = 160;

  public static final int angle = 77;

  public static final int appBrandViewModel = 262;

  public static final int areaName = 18;

  public static final int arrowEnabled = 199;

  public static final int attributes = 251;

  public static final int attributionTextVisible = 85;

  public static final int autoPanMode = 90;

  public static final int available = 3;

  public static final int backgroundGrid = 69;

  public static final int basemapItemViewModels = 1;

  public static final int behavior = 147;

  public static final int bio = 27;

  public static final int bottomMargin = 119;

  public static final int bottomPanel = 10;

  public static final int browseItem = 30;

  public static final int busy = 141;

  public static final int canChangeLayerVisibility = 229;

  public static final int canDownload = 19;

  public static final int canToggleLayerVisibility = 233;

  public static final int cancelListener = 63;

  public static final int checked = 100;

  public static final int checkingForMoreItems = 58;

  public static final int childContent = 128;

  public static final int clickListener = 148;

  public static final int clickable = 95;

  public static final int color = 224;

  public static final int colors = 228;

  public static final int columnCount = 5;

  public static final int commandItemVisible = 110;

  public static final int compact = 93;

  public static final int configurer = 137;

  public static final int content = 135;

  public static final int contentDescription = 57;

  public static final int contentEmpty = 248;

  public static final int contentType = 176;

  public static final int contentViewModel = 197;

  public static final int controlsViewModel = 260;

  public static final int controlsVisible = 171;

  /**
   * The three convertTo...Runnable ids are 252, 227 and 208, so a listener that handles all of
   * them has to name each constant rather than test a range.
   */
  public static final int convertToCircleRunnable = 252;

  public static final int convertToRectangleRunnable = 227;

  public static final int convertToStraightLineRunnable = 208;

  public static final int createDate = 59;

  public static final int currentColor = 244;

  public static final int currentLayer = 212;

  public static final int deleteRunnable = 249;

  public static final int description = 54;

  /**
   * detail1 and detail2 happen to be consecutive (257 and 258), but nothing in this class relies
   * on that adjacency.
   */
  public static final int detail1 = 257;

  public static final int detail2 = 258;

  public static final int details = 194;

  public static final int dimScreenViewModel = 261;

  public static final int displayClickableIndicator = 115;

  public static final int displayTitle = 206;

  public static final int displayedValue = 186;

  public static final int downloadConfig = 43;

  /**
   * The download-related ids are spread widely, e.g. downloadConfig 43, downloadErrorMessage 169,
   * downloadFailed 168 and downloaded 38. A listener that cares about several of them must compare
   * each id separately.
   */
  public static final int downloadErrorMessage = 169;

  public static final int downloadFailed = 168;

  public static final int downloadInfo = 51;

  public static final int downloadLabel = 22;

  public static final int downloadProgress = 167;

  public static final int downloadable = 52;

  public static final int downloaded = 38;

  public static final int downloadedProgress = 140;

  public static final int downloading = 32;

  public static final int dragHandleVisible = 146;

  public static final int drawable = 105;

  public static final int drawableTintColor = 98;

  public static final int drawer = 241;

  public static final int drawerOpen = 211;

  public static final int dropDownAnchor = 123;

  /**
   * duration (174) and durationMillis (178) are separate ids, so a change announced under one does
   * not refresh bindings that watch the other.
   */
  public static final int duration = 174;

  public static final int durationMillis = 178;

  public static final int editable = 238;

  public static final int elementSummaryViewModel = 245;

  public static final int emptyStateViewModel = 66;

  public static final int enableSideSwipe = 192;

  public static final int enabled = 134;

  public static final int end = 231;

  public static final int endMargin = 131;

  public static final int error = 56;

  public static final int errorMessage = 240;

  public static final int expanded = 136;

  public static final int extent = 23;

  public static final int fabParams = 108;

  public static final int fabViewModel = 92;

  public static final int favorite = 50;

  public static final int featurePopupDetailsViewModelActivated = 138;

  /**
   * fileSize (45) and fileSizeBytes (42) are likewise independent ids; notifying only
   * fileSizeBytes leaves bindings on fileSize unrefreshed.
   */
  public static final int fileSize = 45;

  public static final int fileSizeBytes = 42;

  public static final int filled = 243;

  public static final int firstFrame = 175;

  public static final int firstFrameThumbnail = 180;

  public static final int focused = 120;

  public static final int fullName = 62;

  public static final int fullscreen = 191;

  public static final int geometry = 250;

  public static final int gpsEnabled = 20;

  public static final int gpsVisible = 11;

  public static final int graphicsOverlays = 68;

  public static final int group = 35;

  public static final int groups = 242;

  public static final int hasThumbnail = 91;

  public static final int hasTitle = 102;

  public static final int header = 220;

  public static final int heading = 61;

  public static final int height = 104;

  public static final int hideable = 139;

  public static final int icon = 130;

  public static final int iconBitmap = 133;

  public static final int iconColorResourceId = 113;

  public static final int iconResourceId = 112;

  public static final int identifying = 223;

  public static final int indeterminate = 94;

  public static final int info = 34;

  public static final int initialItem = 166;

  /**
   * The six inset ids do not pair by number: insetLeft is 78 and insetRight 75, insetStart 89 and
   * insetEnd 88, insetTop 87 and insetBottom 79. Code that treats these pairs together has to list
   * each constant.
   */
  public static final int insetBottom = 79;

  public static final int insetEnd = 88;

  public static final int insetLeft = 78;

  public static final int insetRight = 75;

  public static final int insetStart = 89;

  public static final int insetTop = 87;

  /**
   * isVisible (214) and visible (106) are distinct ids, so a change announced under one never
   * reaches bindings that watch the other.
   */
  public static final int isVisible = 214;

  public static final int itemViewModels = 65;

  public static final int items = 126;

  public static final int label = 188;

  public static final int labels = 216;

  public static final int layerItemViewModelsFlatList = 213;

  public static final int legendInfos = 237;

  public static final int legendItemViewModelsFlatList = 225;

  public static final int legendItems = 190;

  public static final int legendProvider = 185;

  public static final int levelOfDetailLabel = 9;

  /**
   * loadStatus (234), loaded (204), loading (12) and loadingFailed (202) are four separate ids.
   * Notifying loadStatus alone does not tell watchers of loaded or loading to refresh.
   */
  public static final int loadStatus = 234;

  public static final int loaded = 204;

  public static final int loading = 12;

  public static final int loadingFailed = 202;

  public static final int local = 172;

  public static final int location = 182;

  public static final int locationDataSource = 71;

  public static final int locationDisplay = 72;

  public static final int locationDisplayState = 81;

  public static final int locked = 103;

  public static final int magnifierCanPan = 84;

  public static final int magnifierEnabled = 73;

  public static final int mainContent = 159;

  public static final int map = 232;

  public static final int mapElementViewModels = 255;

  public static final int mapScale = 219;

  public static final int mapViewModel = 17;

  public static final int mapViewReceivers = 83;

  public static final int markupElement = 222;

  public static final int max = 149;

  public static final int maxDownloadableRect = 14;

  public static final int measureTypesSpinnerItems = 205;

  public static final int measureUnitsSpinnerItems = 203;

  public static final int measurementText = 200;

  public static final int menuItems = 152;

  public static final int message = 154;

  public static final int modifyDate = 37;

  public static final int name = 181;

  public static final int navigationContentDescriptionId = 121;

  public static final int navigationIconId = 107;

  public static final int navigationRunnable = 117;

  public static final int notes = 198;

  public static final int owner = 60;

  public static final int panelContent = 96;

  public static final int panelVisible = 122;

  public static final int params = 116;

  public static final int paramsWithWrappedCallback = 97;

  public static final int payload = 31;

  public static final int payloadLoaded = 40;

  public static final int pickColorRunnable = 235;

  public static final int places = 247;

  public static final int playing = 183;

  public static final int preventClicks = 158;

  public static final int profileImage = 28;

  public static final int progress = 161;

  public static final int progressInfo = 49;

  public static final int queryHintText = 155;

  public static final int queryText = 142;

  public static final int readOnly = 177;

  public static final int refreshing = 67;

  public static final int remote = 170;

  public static final int requestedState = 109;

  public static final int revertShapeRunnable = 246;

  public static final int rippleColor = 144;

  public static final int rotationChangedListener = 70;

  public static final int runtimeVisibleArea = 74;

  public static final int scheduledUpdatesSupported = 46;

  public static final int scrollPosition = 8;

  public static final int scrollView = 151;

  public static final int scrollViewId = 124;

  public static final int searchActive = 55;

  public static final int selectable = 26;

  public static final int selected = 7;

  public static final int selectedElement = 230;

  public static final int selectedItemPosition = 129;

  public static final int selectedLevelOfDetail = 15;

  public static final int selectedMeasureTypePosition = 221;

  public static final int selectedMeasureUnitPosition = 201;

  public static final int selectedViewModel = 193;

  public static final int shareOrg = 215;

  public static final int sharePublic = 207;

  public static final int showLevelOfDetail = 21;

  public static final int showPreviewFrame = 173;

  public static final int showProgress = 226;

  public static final int showProgressBar = 25;

  public static final int singleLine = 86;

  public static final int size = 44;

  public static final int snippet = 24;

  public static final int start = 239;

  public static final int startMargin = 132;

  public static final int state = 101;

  public static final int status = 184;

  public static final int subtitle = 47;

  public static final int subtitleViewModel = 16;

  public static final int suggestionThreshold = 164;

  public static final int suggestions = 163;

  public static final int symbol = 196;

  public static final int syncFailed = 36;

  public static final int syncInfo = 39;

  public static final int syncable = 48;

  public static final int syncing = 53;

  public static final int tabs = 187;

  public static final int theme = 145;

  public static final int thumbnail = 2;

  public static final int thumbnailResId = 254;

  public static final int thumbnailTintColorId = 256;

  /**
   * title (6), titleResId (157), displayTitle (206) and hasTitle (102) are each their own id, so
   * updating a title may require a notification for each related name that bindings observe.
   */
  public static final int title = 6;

  public static final int titleResId = 157;

  public static final int toggleArrowheadRunnable = 210;

  public static final int toggleFillRunnable = 218;

  public static final int toolPaletteViewModel = 236;

  public static final int toolbar = 64;

  public static final int toolbarViewModel = 13;

  public static final int topMargin = 118;

  public static final int totalMapElementCount = 259;

  public static final int touchListener = 82;

  public static final int translationYDelta = 143;

  public static final int trimmedQueryText = 99;

  public static final int type = 29;

  public static final int unit = 217;

  public static final int unsupportedJson = 41;

  public static final int updateAvailable = 33;

  public static final int updateMapRotation = 76;

  public static final int uri = 179;

  public static final int userThumbnail = 127;

  public static final int value = 195;

  public static final int valueAutoLinkMask = 189;

  public static final int viewModel = 4;

  public static final int viewProgressIndeterminateViewModel = 263;

  public static final int viewReceiver = 114;

  public static final int viewpoint = 80;

  public static final int visibilityListener = 153;

  /**
   * This is the last field by name, not the largest value; the largest is
   * viewProgressIndeterminateViewModel at 263.
   */
  public static final int visible = 106;
}
