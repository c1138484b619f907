/*
 * Gives each template setting a fixed integer address above 0x10000 through getValue. Each screen
 * or feature area has its own block of codes: main screen 0x10000, tracker list 0x10020, search
 * 0x10050, admin 0x10060, system 0x10070, define 0x100B0, reports 0x10100 and account rights
 * 0x10600. Since addresses are stated explicitly, a constant can be added or moved without
 * shifting any other constant's code.
 */
package com.bratara.meisdk.model.Enum;

public enum EnumTemplateAddress {

	

	// 主界面

	MainShow_HideReportCenter(0x10000), MainShow_HideAdminCenter(0x10001),
	/**
	 * Main-screen codes run 0x10000 to 0x10006, then jump to the tool codes at 0x10010, leaving
	 * 0x10007 to 0x1000F unassigned.
	 */
	MainShow_HideSearchCenter(0x10002), MainShow_HideSystemSetting(0x10003),
	MainShow_ShowCustomerMenu(0x10004), MainShow_HideFloatMessagePanel(0x10005),
	MainShow_HideExitSystem(0x10006),

	MainShow_HideDistanceTool(0x10010), MainShow_HideAreaTool(0x10011),
	MainShow_HideRectangleSearchTracker(0x10012),

	// 跟踪器界面
	TrackerListShow_HideTrackerTreeView(0x10020),
	/**
	 * The tracker-list view flags run 0x10020 to 0x10028. Extension flags resume at 0x10030.
	 */
	TrackerListShow_HideTrackerListView(0x10021),
	TrackerListShow_HideTrackerView(0x10022),
	TrackerListShow_HideOnlineAlarmIcon(0x10023),
	TrackerListShow_HideTrackerName(0x10024),
	TrackerListShow_ShowCarLicensePlate(0x10025),
	TrackerListShow_HideLastUpdateTime(0x10026),
	TrackerListShow_ShowLastGPSTime(0x10027),
	TrackerListShow_ShowLastAlarmTime(0x10028),

	TrackerListShow_HideExtendSettings(0x10030),
	TrackerListShow_ShowTrackerDefine(0x10031),
	TrackerListShow_ShowParamterOnline(0x10032),
	TrackerListShow_ShowTrackerPolygonGeoFence(0x10033),
	TrackerListShow_ShowTempSensor(0x10034),
	TrackerListShow_ShowFuelSensor(0x10035),
	TrackerListShow_ShowLED(0x10036), TrackerListShow_ShowMaintenance(0x10037),
	/**
	 * The constructor argument for TrackerListShow_HideTrackerCommandList wraps onto the next
	 * line. Its code is 0x10040, and 0x10039 is not assigned.
	 */
	TrackerListShow_ShowOTA(0x10038), TrackerListShow_HideTrackerCommandList(
			0x10040), TrackerListShow_DisableSendCommand(0x10041),

	// 查找界面
	SearchCenterShow_HideSearchLongiLati(0x10050),
	SearchCenterShow_HideSearchRouter(0x10051),
	SearchCenterShow_HideSearchPOI(0x10052),

	// 高级设置界面
	AdminShow_HideAccountAdmin(0x10060), AdminShow_HideBatchPEOnline(0x10061),
	AdminShow_HideBatchCommand(0x10062), AdminShow_HideRFIDAdmin(0x10063),
	AdminShow_HideTrackerPolygonGeoFence(0x10064),
	AdminShow_HideTrackerPolygonGeoFenceBind(0x10065),
	AdminShow_HideLEDSettings(0x10066),
	AdminShow_HideTempSensorSettings(0x10067),
	AdminShow_HideFuelSensorSettings(0x10068),
	AdminShow_HideDriverSettings(0x10069), AdminShow_HideCarSettings(0x1006A),
	AdminShow_HideCustom(0x1006B), AdminShow_HideOnlineUpgrade(0x1006C),
	AdminShow_HideAlarmDefine(0x1006D), AdminShow_HideContactSettings(0x1006E),

	// 系统设置
	SystemShow_hideLanguageSelector(0x10070),
	SystemShow_HideMapSelector(0x10071),
	SystemShow_DefaultMapType(0x10072),
	SystemShow_HideAlarmVoice(0x10073),
	SystemShow_DisableAlarmVoice(0x10074),
	SystemShow_HideDistanceUnitSelector(0x10075),
	SystemShow_DefaultDistanceUnit(0x10076),
	SystemShow_HideGPSInvalidShowSelector(0x10077),
	SystemShow_DefaultGPSInvalidShowType(0x10078),
	SystemShow_HideGSMCircleSelector(0x10079),
	SystemShow_DefaultGSMCircle(0x1007A),
	SystemShow_HideOnlyShowSelectTracker(0x1007B),

	/**
	 * Map-provider flags take their own block at 0x10080, apart from the selector settings at
	 * 0x10070 to 0x1007B.
	 */
	SystemShow_HideGoogleMap(0x10080), SystemShow_HideBaiduMap(0x10081),
	SystemShow_HideMapquestMap(0x10082),
	SystemShow_HideOpenLayerMap(0x10083),

	/**
	 * Default map position and zoom start at 0x1008A, leaving 0x10084 to 0x10089 unassigned.
	 */
	SystemShow_DefaultLatitude(0x1008A),
	SystemShow_DefaultLongitude(0x1008B),
	SystemShow_DefaultZoomLevel(0x1008C),

	SystemShow_HidePlatformRoute(0x10090),
	SystemShow_HidePlatformPolygoGeo(0x10091),
	SystemShow_HideTrackerOnline(0x10092),
	SystemShow_HideAddressInReport(0x10093),
	// 界面定义
	DefineShow_HideDefineAdmin(0x100B0),
	DefineShow_HideDefineSystem(0x100B1),
	DefineShow_HideDefineReport(0x100B2),
	DefineShow_HideDefineSearch(0x100B3),
	DefineShow_HideDefineCustomerMenu(0x100B4),
	DefineShow_HideDefineFloatMessage(0x100B5),

	// 报表
	ReportsShow_HideEventReport(0x10100), ReportsShow_HideEventChart(0x10101),
	ReportsShow_HideHistoryReport(0x10102),
	ReportsShow_HideSpeedLine(0x10103),
	ReportsShow_HideSpeedChart(0x10104),
	ReportsShow_HideParkingReport(0x10105),
	ReportsShow_HideTripReport(0x10106),
	ReportsShow_HideDistanceReport(0x10107),
	ReportsShow_HideSensorReport(0x10108),
	ReportsShow_HideSensorAverage(0x10109),
	ReportsShow_HideIOChangeReport(0x1010A),
	ReportsShow_HideMediaReport(0x1010B),
	ReportsShow_HidePictureReport(0x1010C),
	ReportsShow_HideTerminalMessageReport(0x1010D),
	ReportsShow_HideDriverRFIDIOChangeReport(0x1010E),
	ReportsShow_HideRouteAlarmReport(0x1010F),
	ReportsShow_HideUserSystemLogReport(0x10110),
	ReportsShow_HideStatisticalReport(0x10111),
	/**
	 * The page-size setting takes the last code of the 0x101xx block, well past the report flags
	 * that end at 0x10111.
	 */
	ReportsShow_DefaultReportPageSize(0x101FF),

	// 主帐号权限
	AdminFunction_HideAddChildAccount(0x10600),
	AdminFunction_HideAddExistAccount(0x10601),
	AdminFunction_HideAddNewTracker(0x10602),
	AdminFunction_HideChangeAccountInfo(0x10603),
	AdminFunction_HideSendMessage(0x10604),
	AdminFunction_HideDeleteAccount(0x10605),
	AdminFunction_HideDeleteTracker(0x10606),
	AdminFunction_HideEditTracker(0x10607),
	AdminFunction_HideChangeUserPassword(0x10608),
	AdminFunction_HideAddExistTracker(0x10609),

	/**
	 * Like the page size, this takes the last code of its block, 0x106FF, after the rights flags
	 * that end at 0x10609.
	 */
	AdminFunction_HideSetTemplate(0x106FF);

	/**
	 * Set only by the constructor and never reassigned, so each constant keeps its address.
	 */
	private int value;

	// Constructors

	private EnumTemplateAddress(int value) {
		this.value = value;
	}

	/**
	 * Marked final, so the method can't be overridden.
	 */
	public final int getValue() {
		return value;
	}
}
