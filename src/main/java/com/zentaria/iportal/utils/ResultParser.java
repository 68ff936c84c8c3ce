package com.zentaria.iportal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CheckLoginResult;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.ContractResult;
import com.zentaria.iportal.bean.ContractResultDetail;
import com.zentaria.iportal.bean.DailyDetailInfo;
import com.zentaria.iportal.bean.DailySalaryResult;
import com.zentaria.iportal.bean.EmpBaseDataResult;
import com.zentaria.iportal.bean.EmpGroupList;
import com.zentaria.iportal.bean.EmpInfoList;
import com.zentaria.iportal.bean.GetAPPNewsResult;
import com.zentaria.iportal.bean.MenuNews;
import com.zentaria.iportal.bean.MessageTypeResult;
import com.zentaria.iportal.bean.RewardDetail;
import com.zentaria.iportal.bean.RewardInfoResult;
import com.zentaria.iportal.bean.SalaryConfirmResult;
import com.zentaria.iportal.bean.UserBaseInfoResult;
import com.zentaria.iportal.bean.VersionInfo;
import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.zentaria.iportal.bean.Attendance;
import com.zentaria.iportal.bean.AttendanceList;
import com.zentaria.iportal.bean.CheckMountGuard;
import com.zentaria.iportal.bean.CheckMountGuardDeptInfo;
import com.zentaria.iportal.bean.CheckMountGuardLineInfo;
import com.zentaria.iportal.bean.CheckMountGuardStationInfo;
import com.zentaria.iportal.bean.Consumer;
import com.zentaria.iportal.bean.ConsumerList;
import com.zentaria.iportal.bean.GetLeaveInfoResult;
import com.zentaria.iportal.bean.GetLeaveRecordsResult;
import com.zentaria.iportal.bean.LeaveRecordInfo;
import com.zentaria.iportal.bean.OTConfirmStatus;
import com.zentaria.iportal.bean.OverTimeAgreeBean;
import com.zentaria.iportal.bean.OvertimeWorkingInfo;
import com.zentaria.iportal.bean.OvetimeWorkingDetials;
import com.zentaria.iportal.bean.PersonnelChangesDetail;
import com.zentaria.iportal.bean.PersonnelChangesInfo;
import com.zentaria.iportal.bean.ProxyInfo;
import com.zentaria.iportal.bean.RestYearResult;
import com.zentaria.iportal.bean.SysDaysOffResult;
import com.zentaria.iportal.bean.VacateBigType;
import com.zentaria.iportal.bean.VacateDateResult;
import com.zentaria.iportal.bean.VacateSmallType;
import com.zentaria.iportal.bean.CalendarInfo;
import com.zentaria.iportal.bean.IWantRecommandPhoneAndRewards;
import com.zentaria.iportal.bean.IWantRecommandRewardsFactory;
import com.zentaria.iportal.bean.IWantRecommandRewardsType;
import com.zentaria.iportal.bean.InternalRecommandDetailOneStatusEntity;
import com.zentaria.iportal.bean.InternalRecommandDetailTwoStatusEntity;
import com.zentaria.iportal.bean.InternalRecommendHistoryInfo;
import com.zentaria.iportal.bean.InternalRecommendRecordsLineChart;
import com.zentaria.iportal.bean.LineChartNode;
import com.zentaria.iportal.bean.MyIdea;
import com.zentaria.iportal.bean.MyIdeaMessageInfo;
import com.zentaria.iportal.bean.OverTimeBookBean;
import com.zentaria.iportal.bean.ReportTYSocialBean;
import com.zentaria.iportal.bean.ShoeQueryResult;
import com.zentaria.iportal.bean.ShoeQueryResultDetail;
import com.zentaria.iportal.bean.BannerDetail;
import com.zentaria.iportal.bean.BannerListResult;
import com.zentaria.iportal.bean.CreditQuery;
import com.zentaria.iportal.bean.CreditQueryList;
import com.zentaria.iportal.bean.CreditTargetList;
import com.zentaria.iportal.bean.CreditTtlTime;
import com.zentaria.iportal.bean.InternalRecommendDetailResult;
import com.zentaria.iportal.bean.LeaveApplicationTrace;
import com.zentaria.iportal.bean.LeaveApplicationTraceDetail;
import com.zentaria.iportal.bean.LeaveApplicationTraceNode;
import com.zentaria.iportal.bean.LeaveFormTrackingResult;
import com.zentaria.iportal.bean.LeaveSignLog;
import com.zentaria.iportal.bean.LimitedSpikeResult;
import com.zentaria.iportal.bean.NameAddressBookResult;
import com.zentaria.iportal.bean.NotWork;
import com.zentaria.iportal.bean.NotWorkList;
import com.zentaria.iportal.bean.SpikeList;
import com.zentaria.iportal.bean.ActivityLogResult;
import com.zentaria.iportal.bean.BookCommentList;
import com.zentaria.iportal.bean.BookCommentResult;
import com.zentaria.iportal.bean.BookDetailByTypeResult;
import com.zentaria.iportal.bean.BookDetailResult;
import com.zentaria.iportal.bean.BookInfo;
import com.zentaria.iportal.bean.BookRankingResult;
import com.zentaria.iportal.bean.BookRecommendResult;
import com.zentaria.iportal.bean.IntegralSignInfo;
import com.zentaria.iportal.bean.IntegralSignItem;
import com.zentaria.iportal.bean.IntegralSignMoneyInfo;
import com.zentaria.iportal.bean.IntegralSignMoneyResult;
import com.zentaria.iportal.bean.MyRightResult;
import com.zentaria.iportal.bean.NoticeDeliver;
import com.zentaria.iportal.bean.NoticeDeliverDetail;
import com.zentaria.iportal.bean.PerformanceInfo;
import com.zentaria.iportal.bean.PerformanceInfoList;
import com.zentaria.iportal.bean.RightDetail;
import com.zentaria.iportal.bean.SeckillRecord;
import com.zentaria.iportal.bean.BookAgenda;
import com.zentaria.iportal.bean.BookAgendaResult;
import com.zentaria.iportal.bean.BookCategoryResult;
import com.zentaria.iportal.bean.BookTypeInfo;
import com.zentaria.iportal.bean.HappyTiemStandardList;
import com.zentaria.iportal.bean.HappyTimeAnswerList;
import com.zentaria.iportal.bean.HappyTimePrizeInfo;
import com.zentaria.iportal.bean.HappyTimePrizeResult;
import com.zentaria.iportal.bean.HappyTimeQuestionResult;
import com.zentaria.iportal.bean.HappyTimeTestGetResult;
import com.zentaria.iportal.bean.HappyTimeTopicList;
import com.zentaria.iportal.bean.HappyTimeUserInfo;
import com.zentaria.iportal.bean.HappyTimeWisdomHomeDetailList;
import com.zentaria.iportal.bean.HappyTimeWisdomRingResult;
import com.zentaria.iportal.bean.HappyTimeWisdomStageHomeBean;
import com.zentaria.iportal.bean.MalfeasanceAgreeBean;
import com.zentaria.iportal.bean.CertificateInfo;
import com.zentaria.iportal.bean.CertificateInfoResult;
import com.zentaria.iportal.bean.GetPushListResult;
import com.zentaria.iportal.bean.HappyTimePraiseResult;
import com.zentaria.iportal.bean.HappyTimeTitleList;
import com.zentaria.iportal.bean.HappyTimeTitleListInfo;
import com.zentaria.iportal.bean.HealthInfo;
import com.zentaria.iportal.bean.HealthInfoItem;
import com.zentaria.iportal.bean.KeyPostAllowance;
import com.zentaria.iportal.bean.KeyPostAllowanceInfo;
import com.zentaria.iportal.bean.LuckyTurntableAward;
import com.zentaria.iportal.bean.LuckyTurntableAwardInfo;
import com.zentaria.iportal.bean.LuckyTurntableAwardResult;
import com.zentaria.iportal.bean.LuckyTurntableAwardResultInfo;
import com.zentaria.iportal.bean.MyOrderInfoList;
import com.zentaria.iportal.bean.OrderInfo;
import com.zentaria.iportal.bean.PushData;
import com.zentaria.iportal.bean.ActivityEnrollItemDetail;
import com.zentaria.iportal.bean.ActivityInfoDetail;
import com.zentaria.iportal.bean.ActivityInfoItem;
import com.zentaria.iportal.bean.ActivityRecordList;
import com.zentaria.iportal.bean.DistributeBean;
import com.zentaria.iportal.bean.EntranceException;
import com.zentaria.iportal.bean.EntranceExceptionItem;
import com.zentaria.iportal.bean.EntranceExceptionList;
import com.zentaria.iportal.bean.EntranceTotal;
import com.zentaria.iportal.bean.EntranceTotalItem;
import com.zentaria.iportal.bean.EntranceTotalUp;
import com.zentaria.iportal.bean.GetActivityRecordResult;
import com.zentaria.iportal.bean.GetYear;
import com.zentaria.iportal.bean.GetYearInCome;
import com.zentaria.iportal.bean.GetYearIncomeResult;
import com.zentaria.iportal.bean.HitEggInit;
import com.zentaria.iportal.bean.HitEggResult;
import com.zentaria.iportal.bean.IWantEnrollActivityItem;
import com.zentaria.iportal.bean.LuckyTurntablePrizeRecords;
import com.zentaria.iportal.bean.LuckyTurntablePrizeRecordsItem;
import com.zentaria.iportal.bean.TaxQueryBean;
import com.zentaria.iportal.bean.TaxQueryBeanList;
import com.zentaria.iportal.bean.TaxQueryBeanSubList;
import com.zentaria.iportal.bean.TelNumberByFactoryResult;
import com.zentaria.iportal.bean.TelNumberCategories;
import com.zentaria.iportal.bean.TelNumberDetails;
import com.zentaria.iportal.bean.TelNumberFactory;
import com.zentaria.iportal.bean.MicroMyPlan;
import com.zentaria.iportal.bean.MicroMyPlanList;
import com.zentaria.iportal.bean.MicroMyPlanListItem;
import com.zentaria.iportal.bean.MicroMyVacateBean;
import com.zentaria.iportal.bean.SeniorityInfo;
import com.zentaria.iportal.microclass.bean.BannerInfo;
import com.zentaria.iportal.microclass.bean.MicroClassHomeResult;
import com.zentaria.iportal.microclass.bean.MicroClassMyCourseDetail;
import com.zentaria.iportal.microclass.bean.MicroClassMyCourseOfDate;
import com.zentaria.iportal.microclass.bean.MicroClassMyCourseResult;
import com.zentaria.iportal.microclass.bean.MicroClassOption;
import com.zentaria.iportal.microclass.bean.MicroClassTest;
import com.zentaria.iportal.microclass.bean.MicroClassTopicInfo;
import com.zentaria.iportal.microclass.bean.MicroCollectInfo;
import com.zentaria.iportal.microclass.bean.MicroCollectResult;
import com.zentaria.iportal.microclass.bean.MicroNotificationInfo;
import com.zentaria.iportal.microclass.bean.MicroNotificationResult;
import com.zentaria.iportal.microclass.bean.TestOnlineListItem;
import com.zentaria.iportal.microclass.bean.TestOnlineLists;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.MyInfoKeyList;
import com.zentaria.iportal.bean.MyInfos;
import com.zentaria.iportal.bean.TDKScoreDetail;
import com.zentaria.iportal.bean.TDKScoreDetailList;
import com.zentaria.iportal.bean.TDKScoreHome;
import com.zentaria.iportal.bean.TDKScoreHomeList;
import com.zentaria.iportal.bean.ToDayEveryDay;
import com.zentaria.iportal.bean.ToDayEveryDayList;
import com.zentaria.iportal.bean.ToDayHomeList;
import com.zentaria.iportal.bean.ToDayQuery;
import com.zentaria.iportal.bean.ToDayQueryList;
import com.zentaria.iportal.bean.VoteInfo;
import com.zentaria.iportal.bean.VoteItemDetailInfo;
import com.zentaria.iportal.bean.AdList;
import com.zentaria.iportal.bean.AtyCard;
import com.zentaria.iportal.bean.AtyCardItem;
import com.zentaria.iportal.bean.AtyInsureQueryBean;
import com.zentaria.iportal.bean.AtyReservedFundsQueryBean;
import com.zentaria.iportal.bean.FuncList;
import com.zentaria.iportal.bean.HomeUsurpScreenResult;
import com.zentaria.iportal.bean.InviteInfo;
import com.zentaria.iportal.bean.InvitePrizeRuleInfo;
import com.zentaria.iportal.bean.MicroClassAttendanceInfo;
import com.zentaria.iportal.bean.QrcodeScanResult;
import com.zentaria.iportal.bean.ShareInfo;
import com.zentaria.iportal.microclass.bean.AttendCourseToday;
import com.zentaria.iportal.microclass.bean.AttendStatusReport;
import com.zentaria.iportal.microclass.bean.MicroClassCourse;
import com.zentaria.iportal.microclass.bean.MicroClassCourseList;
import android.os.Environment;
import com.zentaria.iportal.food.bean.FoodFilter;
import com.zentaria.iportal.food.bean.FoodFilterFilter;
import com.zentaria.iportal.food.bean.FoodFilterFilterItem;
import com.zentaria.iportal.food.bean.FoodFilterLocation;
import com.zentaria.iportal.food.bean.FoodFilterLocationChild;
import com.zentaria.iportal.food.bean.FoodGroupBuying;
import com.zentaria.iportal.food.bean.FoodHome;
import com.zentaria.iportal.food.bean.FoodHomeArea;
import com.zentaria.iportal.food.bean.FoodItem;
import com.zentaria.iportal.food.bean.FoodMineBean;
import com.zentaria.iportal.food.bean.FoodMineTeam;
import com.zentaria.iportal.food.bean.FoodModule;
import com.zentaria.iportal.food.bean.FoodModuleItem;
import com.zentaria.iportal.food.bean.GroupBuyingItem;
import com.zentaria.iportal.food.bean.MineTeamMember;
import com.zentaria.iportal.life.bean.BaseItem;
import com.zentaria.iportal.life.bean.BlockInfo;
import com.zentaria.iportal.life.bean.ClothesPicItem;
import com.zentaria.iportal.life.bean.LifeClothesBean;
import com.zentaria.iportal.life.bean.LifeFoodBean;
import com.zentaria.iportal.life.bean.LifeHomeBaseBean;
import com.zentaria.iportal.life.bean.RestaurantItem;
import com.zentaria.iportal.life.bean.ClothChangeItem;
import com.zentaria.iportal.life.bean.ClothChangeType;
import com.zentaria.iportal.life.bean.FactoryBean;
import com.zentaria.iportal.life.bean.FactoryInfo;
import com.zentaria.iportal.life.bean.Life;
import com.zentaria.iportal.life.bean.LifeClothesChange;
import com.zentaria.iportal.life.bean.LifeClothesChangeMsg;
import com.zentaria.iportal.life.bean.LifeClothesTake;
import com.zentaria.iportal.life.bean.LifeClothesTakeMsg;
import com.zentaria.iportal.life.bean.LifeResiceOut;
import com.zentaria.iportal.life.bean.LifeResiceRepair;
import com.zentaria.iportal.life.bean.LifeResiceRepairDetail;
import com.zentaria.iportal.life.bean.LifeTicketItem;
import com.zentaria.iportal.life.bean.SiteItem;
import com.zentaria.iportal.life.bean.SizeItem;
import com.zentaria.iportal.life.bean.AreaItem;
import com.zentaria.iportal.life.bean.CarItem;
import com.zentaria.iportal.life.bean.CarTypeItem;
import com.zentaria.iportal.life.bean.DormBuildItem;
import com.zentaria.iportal.life.bean.DormFlowItem;
import com.zentaria.iportal.life.bean.DormInfo;
import com.zentaria.iportal.life.bean.IdeaResultItem;
import com.zentaria.iportal.life.bean.LifeHomeBean;
import com.zentaria.iportal.life.bean.LifeHomeDetail;
import com.zentaria.iportal.life.bean.LifeHomeItem;
import com.zentaria.iportal.life.bean.LifeMyQuestionBean;
import com.zentaria.iportal.life.bean.LifeMyRecordBean;
import com.zentaria.iportal.life.bean.LifeResideBean;
import com.zentaria.iportal.life.bean.LifeResideDetailBean;
import com.zentaria.iportal.life.bean.LifeWalkBean;
import com.zentaria.iportal.life.bean.LifeWalkSearchBean;
import com.zentaria.iportal.life.bean.RecordItem;
import com.zentaria.iportal.life.bean.RoutePoint;
import com.zentaria.iportal.life.bean.RouteSearchItem;
import com.zentaria.iportal.life.bean.StationInfo;
import com.zentaria.iportal.bean.MicroClassQuestionsInfoForOnlineCourse;
import com.zentaria.iportal.bean.MicroClassQuestionsInfoForOnlineCourse.AnswerList;
import com.zentaria.iportal.bean.MicroClassQuestionsInfoForOnlineCourse.TopicList;
import com.zentaria.iportal.bean.OverTimeWorkTypeInfo;
import com.zentaria.iportal.bean.OvertimeEmpBaseInfo;
import com.zentaria.iportal.life.bean.GpsInfo;
import com.zentaria.iportal.life.bean.LifeWalkDetailBean;
import com.zentaria.iportal.lovereading.bean.LoveReadingActivityInfo;
import com.zentaria.iportal.lovereading.bean.LoveReadingActivityItem;
import com.zentaria.iportal.lovereading.bean.LoveReadingActivityResult;
import com.zentaria.iportal.lovereading.bean.LoveReadingBannerInfo;
import com.zentaria.iportal.lovereading.bean.LoveReadingBannerInfo.BannerDetail2;
import com.zentaria.iportal.lovereading.bean.LoveReadingBookInfo;
import com.zentaria.iportal.lovereading.bean.LoveReadingBookResult;
import com.zentaria.iportal.lovereading.bean.LoveReadingReadInPerson;
import com.zentaria.iportal.lovereading.bean.LoveReadingReadInPersonItem;
import com.zentaria.iportal.microclass.bean.BookCategory;
import com.zentaria.iportal.microclass.bean.BookItem;
import com.zentaria.iportal.bean.AbnormalAttendanceInfo;
import com.zentaria.iportal.bean.AbnormalReason;
import com.zentaria.iportal.bean.AbnormalWorkTypeInfo;
import com.zentaria.iportal.bean.CardType;
import com.zentaria.iportal.bean.MicroClassOnlineTestResult;
import com.zentaria.iportal.bean.NewsDetail;
import com.zentaria.iportal.bean.ScanQrcodeResult;
import com.zentaria.iportal.bean.TopNewsResult;
import com.zentaria.iportal.bean.TopNewsResultDetail;
import com.zentaria.iportal.bean.WeekNewsItemResult;
import com.zentaria.iportal.bean.WeekNewsResult;
import com.zentaria.iportal.bean.WeekNewsResultDetail;
import com.zentaria.iportal.food.bean.PersonalTailorHome;
import com.zentaria.iportal.food.bean.PersonalTailorSection;
import com.zentaria.iportal.food.bean.TailorMeal;
import com.zentaria.iportal.microclass.bean.ChampionInfo;
import com.zentaria.iportal.microclass.bean.CourseAbsentees;
import com.zentaria.iportal.microclass.bean.MicroClassMyVacateCourse;
import com.zentaria.iportal.microclass.bean.MicroClassMyVacateList;
import com.zentaria.iportal.bean.GetFiredInfoResult;
import com.zentaria.iportal.bean.MemberCenterInfo;
import com.zentaria.iportal.bean.MemberEquityInfo;
import com.zentaria.iportal.bean.NewsPreUrl;
import com.zentaria.iportal.food.bean.CResult;
import com.zentaria.iportal.food.bean.DepositEntry;
import com.zentaria.iportal.food.bean.DepositResult;
import com.zentaria.iportal.food.bean.FoodSpec;
import com.zentaria.iportal.food.bean.Order;
import com.zentaria.iportal.food.bean.OrderChange;
import com.zentaria.iportal.food.bean.OrderListResult;
import com.zentaria.iportal.food.bean.PersonalTailorMine;
import com.zentaria.iportal.food.bean.PersonalTailorMineItem;
import com.zentaria.iportal.microclass.bean.ChallengeInfos;
import com.zentaria.iportal.bean.FactoryBaseInfo;
import com.zentaria.iportal.bean.PriceBean;
import com.zentaria.iportal.bean.RechargeBean;
import com.zentaria.iportal.bean.RechargeBean02;
import com.zentaria.iportal.bean.RechargeChangeBean;
import com.zentaria.iportal.bean.RechargeChangeListBean;
import com.zentaria.iportal.bean.RechargeChoiceBean;
import com.zentaria.iportal.bean.RechargeFlowBean;
import com.zentaria.iportal.bean.RechargeNoteInfoBean;
import com.zentaria.iportal.bean.RechargeNoteRight;
import com.zentaria.iportal.bean.RechargeNoteRightBean;
import com.zentaria.iportal.bean.RechargeRecordItemBean;
import com.zentaria.iportal.bean.RechargeRecordListBean;
import com.zentaria.iportal.bean.RechargeSaleBean;
import com.zentaria.iportal.bean.RechargeSaleListBean;
import com.zentaria.iportal.bean.CourseDetailList;
import com.zentaria.iportal.bean.CourseInfoList;
import com.zentaria.iportal.bean.PlanPostLevelList;
import com.zentaria.iportal.bean.QuestionnaireSurveyInfo;
import com.zentaria.iportal.bean.QuestionnaireSurveyResult;
import com.zentaria.iportal.bean.RemoveNameTrack;
import com.zentaria.iportal.bean.RemoveNameTrackItemDetail;
import com.zentaria.iportal.bean.RemoveNameTrackItemLog;
import com.zentaria.iportal.bean.ResignationAttendance;
import com.zentaria.iportal.bean.ResignationAttendanceItem;
import com.zentaria.iportal.bean.ResignationHandover;
import com.zentaria.iportal.bean.ResignationHandoverItem;
import com.zentaria.iportal.bean.UserInfoInit;
import com.zentaria.iportal.bean.WorkPlanResult;
import com.zentaria.iportal.workinfo.bean.EnrollGroup;
import com.zentaria.iportal.workinfo.bean.EnrollInfo;
import com.zentaria.iportal.workinfo.bean.EnrollItem;
import com.zentaria.iportal.workinfo.bean.MajorFieldBean;
import com.zentaria.iportal.workinfo.bean.MajorGroup;
import com.zentaria.iportal.workinfo.bean.WorkExperienceBean;
import com.zentaria.iportal.workinfo.bean.WorkExperienceGroup;
import com.zentaria.iportal.workinfo.bean.WorkInfoSection;
import com.zentaria.iportal.bean.GetGuidePicResult;
import com.zentaria.iportal.bean.Questionnaire;
import com.zentaria.iportal.bean.QuestionnaireList;
import com.zentaria.iportal.safe.bean.FireArea;
import com.zentaria.iportal.safe.bean.FireAreaGroup;
import com.zentaria.iportal.safe.bean.FireAreaPoint;
import com.zentaria.iportal.safe.bean.FireExitsBean;
import com.zentaria.iportal.safe.bean.FirePromotion;
import com.zentaria.iportal.safe.bean.FirePromotionBean;
import com.zentaria.iportal.safe.bean.FirePromotionDetail;
import com.zentaria.iportal.safe.bean.FirePromotionItem;
import com.zentaria.iportal.safe.bean.PoliceNousBean;
import com.zentaria.iportal.safe.bean.PoliceNousRecord;
import com.zentaria.iportal.safe.bean.PoliceNousType;
import com.zentaria.iportal.safe.bean.PoliceNousTypeItem2;
import com.zentaria.iportal.safe.bean.SafeBean;
import com.zentaria.iportal.safe.bean.SafeChild;
import com.zentaria.iportal.safe.bean.SafeItem;
import com.zentaria.iportal.safe.bean.SafeParent;
import com.zentaria.iportal.bean.AtyResearch;
import com.zentaria.iportal.bean.AtyResearchAnswer;
import com.zentaria.iportal.bean.AtyResearchAnswerList;
import com.zentaria.iportal.bean.AtyResearchClass;
import com.zentaria.iportal.bean.AtyResearchClassName;
import com.zentaria.iportal.bean.AtyResearchCodeDesc;
import com.zentaria.iportal.bean.AtyResearchInfo;
import com.zentaria.iportal.bean.DataByFactory;
import com.zentaria.iportal.bean.DistributeType;
import com.zentaria.iportal.bean.DistributeTypeItem;
import com.zentaria.iportal.bean.EWalletMenuResult;
import com.zentaria.iportal.bean.FactoriesAndAwardWays;
import com.zentaria.iportal.bean.TRelationToMe;
import com.zentaria.iportal.heart.bean.AttendanceBean;
import com.zentaria.iportal.heart.bean.HeartBean;
import com.zentaria.iportal.heart.bean.HeartItemBean;
import com.zentaria.iportal.heart.bean.HeartMarkBean;
import com.zentaria.iportal.heart.bean.NormalItemBean;
import com.zentaria.iportal.bean.AccountBaseInfo;
import com.zentaria.iportal.bean.PerfectAccountInfo;
import com.zentaria.iportal.bean.PerfectBean;
import com.zentaria.iportal.bean.PerfectCompanyBean;
import com.zentaria.iportal.bean.PerfectCredentialsBean;
import com.zentaria.iportal.bean.PerfectUserTypeBean;
import com.zentaria.iportal.bean.SimpleKeyValue;
import com.zentaria.iportal.heart.bean.HeartMonthSurvey;
import com.zentaria.iportal.heart.bean.MenuBean;
import com.zentaria.iportal.life.bean.AreaResponse;
import com.zentaria.iportal.life.bean.BoxLocation;
import com.zentaria.iportal.life.bean.DormMenuBean;
import com.zentaria.iportal.life.bean.DormMenuItem;
import com.zentaria.iportal.life.bean.FloorInfo;
import com.zentaria.iportal.life.bean.ItemGroup;
import com.zentaria.iportal.life.bean.LifeTravelDormitoryQueryDetail;
import com.zentaria.iportal.life.bean.SearchForm;
import com.zentaria.iportal.life.bean.ShoeBoxInitResult;
import com.zentaria.iportal.safe.bean.SafeExtra;
import com.zentaria.iportal.bean.HomeFirstItem;
import com.zentaria.iportal.bean.HomePageResult;
import com.zentaria.iportal.bean.HomeSecondItem;
import com.zentaria.iportal.bean.MyInfoTipsResult;
import com.zentaria.iportal.bean.TextSwitcherItem;
import com.zentaria.iportal.life.bean.BuildingBean;
import com.zentaria.iportal.life.bean.DormArea;
import com.zentaria.iportal.life.bean.DormFloor;
import com.zentaria.iportal.life.bean.DormRoomType;
import com.zentaria.iportal.life.bean.ExchangeListResult;
import com.zentaria.iportal.life.bean.ExchangeRecord;
import com.zentaria.iportal.life.bean.QueryFormData;
import com.zentaria.iportal.life.bean.ShoeBoxItem;
import com.zentaria.iportal.life.bean.ShoeBoxResult;
import com.zentaria.iportal.life.bean.ShoeBoxReturnResult;
import com.zentaria.iportal.life.bean.ShoeBoxReturnTrace;
import com.zentaria.iportal.life.bean.LifeDormitoryPlanBean;
import com.zentaria.iportal.bean.CustomMenuItem;
import com.zentaria.iportal.bean.CustomMenuListResult;
import com.zentaria.iportal.bean.CustomModuleBean;
import com.zentaria.iportal.bean.CustomerListResult;
import com.zentaria.iportal.bean.CustomerService;
import com.zentaria.iportal.bean.GetThemePath;
import com.zentaria.iportal.bean.LeaveBean;
import com.zentaria.iportal.bean.LeaveItemBean;
import com.zentaria.iportal.bean.LeaveItemListBean;
import com.zentaria.iportal.bean.MyBookCommentBean;
import com.zentaria.iportal.bean.MyBookCommentItemBean;
import com.zentaria.iportal.bean.MyBookCommentItemItemBean;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.hospital.bean.HospitalBean;
import com.zentaria.iportal.hospital.bean.HospitalItem;
import com.zentaria.iportal.life.bean.CardInfo;
import com.zentaria.iportal.life.bean.CardInfoBean;
import com.zentaria.iportal.send.blessings.bean.GetMainPicResult;
import com.zentaria.iportal.send.blessings.bean.GetThemeBGInfoResult;
import com.zentaria.iportal.send.blessings.bean.GetThemeInfoResult;
import com.zentaria.iportal.send.blessings.bean.GetThemeToastsInfoResult;
import com.zentaria.iportal.send.blessings.bean.SearchSongInfo;
import com.zentaria.iportal.send.blessings.bean.SearchSongInfoResult;
import com.zentaria.iportal.bean.GetIDCardUpdateResult;
import com.zentaria.iportal.bean.GetTempCardInfoResult;
import com.zentaria.iportal.bean.HrmBean;
import com.zentaria.iportal.bean.HrmFiveList;
import com.zentaria.iportal.bean.HrmFourList;
import com.zentaria.iportal.bean.HrmOne;
import com.zentaria.iportal.bean.HrmSevenList;
import com.zentaria.iportal.bean.HrmSixList;
import com.zentaria.iportal.bean.HrmThreeList;
import com.zentaria.iportal.bean.HrmTwoItemCfg;
import com.zentaria.iportal.bean.HrmTwoList;
import com.zentaria.iportal.bean.SetIDCardUpdateResult;
import com.zentaria.iportal.bean.SubmitIDCardImgsResult;
import com.zentaria.iportal.send.blessings.bean.HotRequestInfo;
import com.zentaria.iportal.send.blessings.bean.HotSingerInfo;
import com.zentaria.iportal.send.blessings.bean.HotSingerSongListResult;
import com.zentaria.iportal.send.blessings.bean.HotSongInfo;
import com.zentaria.iportal.bean.HrmSelectBean;
import com.zentaria.iportal.bean.HrmSelectItemBean;
import com.zentaria.iportal.pz.bean.DetailItem2;
import com.zentaria.iportal.pz.bean.SubsidyBean;
import com.zentaria.iportal.bean.CheckCardLimit2Result;
import com.zentaria.iportal.bean.GetNewsChannel;
import com.zentaria.iportal.bean.GetNewsList;
import com.zentaria.iportal.bean.QueryChangeShoeBoxAreaResult;
import com.zentaria.iportal.bean.QueryChangeShoeBoxInfo2Result;
import com.zentaria.iportal.bean.ReportOnlineCode;
import com.zentaria.iportal.pz.bean.SubsidyAgreeBean;
import com.zentaria.iportal.pz.bean.SubsidyItem;

/**
 * Turns server JSON responses into beans. Each parse method returns null when the response is
 * null. Otherwise it returns a bean that may be only partly filled. A JSONException is caught and
 * logged, so fields set before the failing key keep their values, and later fields, including the
 * list, stay unset. Callers must therefore check the list as well as the bean.
 */
public class ResultParser {
	private static String TAG = ResultParser.class.getSimpleName();

	/**
	 * 从服务器获取数据
	 * 
	 * @param url
	 * @return
	 */
	public String requestServer(String url) {
		// A null url, or a failed fetch, gives null. Every parser below treats null as "no
		// response".
		String strResult = null;
		if (url != null) {
			HttpUtil httpUtil = new HttpUtil();
			strResult = httpUtil.fetchString(url);
			Logger2.log(TAG, " url = " + url);
			Logger2.log(TAG, "服务器返回的数据为：" + strResult);
		}
		return strResult;
	}

    /**
     * Posts body (a JSON text) to url and returns the reply; a null url returns null without a
     * request.
     */
    public String requestServer(String url, String body) {
        String strResult = null;
        if (url != null) {
            strResult = HttpUtil.postJson(url, body);
            Logger2.log(TAG, " url = " + url);
            Logger2.log(TAG, "服务器返回的数据为：" + strResult);
        }
        return strResult;
    }

    /**
     * Same as requestServer, but sends the key through postJson instead of a plain fetch. A null
     * url returns null without a request.
     */
    public String requestServerWithKey(String url, String key) {
        String strResult = null;
        if (url != null) {
            HttpUtil httpUtil = new HttpUtil();
            strResult = httpUtil.postJson(url, key);
            Logger2.log(TAG, " url = " + url);
            Logger2.log(TAG, "服务器返回的数据为：" + strResult);
        }
        return strResult;
    }

	/**
	 * 从服务器获取加密的内容，并将其解密
	 * 
	 * @param url
	 * @return
	 */
	public String fetchDecodedResult(String url, String key) {
		String rString = null;
		if (url != null) {
			String strResult = requestServerWithKey(url, key);
			if (strResult != null) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);// 要先将返回的信息进行解密，
					// The payload is the string field "r", decrypted after parsing. A response
					// without "r", or one that is not JSON, returns null.
					rString = jsonObject.getString("r");
					rString = AppUtil.decryptSimple(rString);
					Logger2.log(TAG, "服务器返回的数据为：" + rString);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return rString;
	}

	// ############################################################################
	/**
	 * 解析forgetPWD第一步操作返回的结果
	 * 
	 * @param url
	 * @return
	 */
	public CommonResult parseFirstStepResult(String url) {
		CommonResult firstResult = null;
		String strResult = requestServer(url);
		if (strResult != null) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(strResult);
				JSONObject jsonObject1;
				firstResult = new CommonResult();
				// Each parser reads one named wrapper object. A missing wrapper throws, and with
				// the result already created it comes back with no fields set.
				jsonObject1 = jsonObject.getJSONObject("APPFirstStepInResult");
				String isOk = jsonObject1.getString("IsOK");
				String msg = jsonObject1.getString("Msg");
				firstResult.setIsOk(isOk);
				firstResult.setMsg(msg);
				firstResult.setNextAction(jsonObject1.getString("NextAction"));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return firstResult;
	}

	/**
	 * 解析setPasswordResult这一步返回的结果
	 * 
	 * @param url
	 * @return
	 */
	public CommonResult parseSetPasswordResult(String url) {
		CommonResult nextActionResult = null;
		String strResult = requestServer(url);
		if (strResult != null) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(strResult);
				JSONObject jsonObject1;
				nextActionResult = new CommonResult();
				// The success flag and message are read as strings and passed on without being
				// checked.
				jsonObject1 = jsonObject.getJSONObject("SetPWDNewResult");
				String isOk = jsonObject1.getString("IsOK");
				String msg = jsonObject1.getString("Msg");
				nextActionResult.setIsOk(isOk);
				nextActionResult.setMsg(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return nextActionResult;
	}

	/**
	 * 解析用户登录后各项信息
	 * 
	 * @param url
	 * @return
	 */
	public CheckLoginResult parseLoginResult(String url, String key) {
		CheckLoginResult loginResult = null;
		String strResult = requestServer(url);
		if (strResult != null) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(strResult);
				JSONObject jsonObject1;
				// Created before parsing, so once any response arrives the caller gets a non-null
				// result that may be only partly filled if a key is missing.
				loginResult = new CheckLoginResult();

				// The key names the wrapper object, so one parser serves several login endpoints.
				// It is not sent to the server.
				jsonObject1 = jsonObject.getJSONObject(key);
				String isOk = jsonObject1.getString("IsOK");
				String msg = jsonObject1.getString("Msg");
				loginResult.setIsOk(isOk);
				loginResult.setMsg(msg);
				loginResult.setNextAction(jsonObject1.getString("NextAction"));
				loginResult.setRoleID(jsonObject1.getString("RoleID"));
				loginResult.setUserName(jsonObject1.getString("UserName"));
				loginResult.setUserNO(jsonObject1.getString("UserNO"));
				loginResult.setUserTelNum(jsonObject1.getString("Telephone"));
				loginResult.setUid(jsonObject1.getString("Uid"));
				loginResult.setIdCard(jsonObject1.getString("IDCard"));
				// NeedFace and LogId are optional. Every other field is required, and a missing
				// one stops parsing at that point.
				if (jsonObject1.has("NeedFace")) {
					loginResult.setNeedFace(jsonObject1.getString("NeedFace"));
				}
				if (jsonObject1.has("LogId")) {
					loginResult.setLogId(jsonObject1.getString("LogId"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return loginResult;
	}

	public UserBaseInfoResult parseUserBaseInfo2(String url) {
		UserBaseInfoResult userBaseResult = null;
		String strResult = requestServer(url);
		if (strResult != null) {
			// Every key is required. The first missing one ends parsing, and fields after it stay
			// unset on the returned object.
			userBaseResult = new UserBaseInfoResult();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(strResult);
				JSONObject jsonObject1;
				jsonObject1 = jsonObject
						.getJSONObject("GetEmpBaseInfoResult");
				userBaseResult
						.setCommittee(jsonObject1.getString("Committee"));
				userBaseResult.setDeptName(jsonObject1.getString("DeptName"));
				userBaseResult.setEmpNo(jsonObject1.getString("EmpNO"));
				userBaseResult.setEmpName(jsonObject1.getString("EmpName"));
				userBaseResult.setEmployeeType(jsonObject1
						.getString("EmployeeType"));
				userBaseResult.setGroupEmail(jsonObject1
						.getString("GroupEmail"));
				userBaseResult.setHeadShip(jsonObject1.getString("HeadShip"));
				userBaseResult.setInZentariaDate(jsonObject1
						.getString("InZentariaDate"));
				userBaseResult.setInGroupDate(jsonObject1
						.getString("InGroupDate"));
				userBaseResult.setInYears(jsonObject1.getString("InYears"));
				userBaseResult.setIsKey(jsonObject1.getString("IsKey"));
				userBaseResult.setIsOK(jsonObject1.getString("IsOK"));
				userBaseResult.setLine(jsonObject1.getString("Line"));
				userBaseResult.setMobileTEL(jsonObject1.getString("MobileTEL"));
				userBaseResult.setMsg(jsonObject1.getString("Msg"));
				userBaseResult.setOfficeTEL(jsonObject1.getString("OfficeTEL"));
				userBaseResult.setOvertimeMode(jsonObject1
						.getString("OvertimeMode"));
				userBaseResult.setPostLevel(jsonObject1.getString("PostLevel"));
				userBaseResult.setPostRank(jsonObject1.getString("PostRank"));
				userBaseResult.setQq(jsonObject1.getString("QQ"));
				userBaseResult.setShortTEL(jsonObject1.getString("ShortTEL"));
				userBaseResult.setSuiXian(jsonObject1.getString("SuiXian"));
				userBaseResult.setUrgentMan(jsonObject1.getString("UrgentMan"));
				userBaseResult.setUrgentTel(jsonObject1.getString("UrgentTel"));
				userBaseResult.setPrpTypeID(jsonObject1.getString("RPRTypeID"));
				userBaseResult.setFactoryID(jsonObject1.getString("FactoryID"));
				userBaseResult.setPersonID(jsonObject1.getString("PersonID"));
				userBaseResult.setWeiBo(jsonObject1.getString("WeiBO"));
				userBaseResult.setWeiXin(jsonObject1.getString("WeiXin"));
				userBaseResult.setWorkFactory(jsonObject1
						.getString("WorkFactory"));

				userBaseResult.setCorporation(jsonObject1
						.getString("Corporation"));
				userBaseResult.setPostAbility(jsonObject1
						.getString("PostAbility"));
				userBaseResult.setControlSystem(jsonObject1
						.getString("ControlSystem"));
				userBaseResult.setdLIDL(jsonObject1.getString("DLIDL"));
				userBaseResult
						.setCardEndDate(jsonObject1.getString("CardEndDate"));
				userBaseResult
						.setEducation(jsonObject1.getString("Education"));
				userBaseResult.setPoliticalAspect(jsonObject1
						.getString("PoliticalAspect"));
				userBaseResult.setRecruitmentAddress(jsonObject1
						.getString("RecruitmentAddress"));
				userBaseResult.setRprType(jsonObject1.getString("RprType"));
				userBaseResult
						.setRprAddress(jsonObject1.getString("RprAddress"));
				userBaseResult.setMarryState(jsonObject1
						.getString("MarryState"));
				userBaseResult
						.setLiveStatus(jsonObject1.getString("LiveStatus"));
				userBaseResult.setLiveAddress(jsonObject1
						.getString("LiveAddress"));
				userBaseResult
						.setInsuranceNO(jsonObject1.getString("InsuranceNO"));
				userBaseResult
						.setComputerNO(jsonObject1.getString("ComputerNO"));
				userBaseResult.setInsuranceArea(jsonObject1
						.getString("InsuranceArea"));
				userBaseResult.setProfessionalName(jsonObject1
						.getString("ProfessionalName"));
				userBaseResult.setTechnologyName(jsonObject1
						.getString("TechnologyName"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return userBaseResult;
	}

	/**
	 * 获取用户基本信息
	 */
	public EmpBaseDataResult parseEmpBaseData(String url) {
		EmpBaseDataResult empBaseResult = null;
		String strResult = requestServer(url);
		if (strResult != null) {
			empBaseResult = new EmpBaseDataResult();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(strResult);
				JSONObject jsonObject1;
				jsonObject1 = jsonObject.getJSONObject("GetEmpBaseDataResult");
				empBaseResult.setIsOk(jsonObject1.getString("IsOK"));
				empBaseResult.setMsg(jsonObject1.getString("Msg"));

				List<EmpGroupList> empGroupList_list = new ArrayList<EmpGroupList>();

				// The value is read as a string and parsed again. This works whether the server
				// sends a nested array or an array encoded as a JSON string.
				JSONArray empGroupList = new JSONArray(
						jsonObject1.getString("EmpGroupList"));
				for (int i = 0; i < empGroupList.length(); i++) {
					JSONObject jsonObject2 = empGroupList.getJSONObject(i);
					EmpGroupList empGroupList_bean = new EmpGroupList();
					empGroupList_bean.setTitle(jsonObject2.getString("Title"));

					JSONArray empInfoList = new JSONArray(
							jsonObject2.getString("EmpInfoList"));
					List<EmpInfoList> empInfoList_list = new ArrayList<EmpInfoList>();
					for (int j = 0; j < empInfoList.length(); j++) {
						JSONObject jsonObject3 = empInfoList.getJSONObject(j);
						EmpInfoList empInfoList_bean = new EmpInfoList();
						empInfoList_bean.setKey(jsonObject3.getString("Key"));
						empInfoList_bean
								.setValue(jsonObject3.getString("Value"));
						empInfoList_list.add(empInfoList_bean);
					}
					empGroupList_bean.setEmpInfoList_list(empInfoList_list);
					empGroupList_list.add(empGroupList_bean);
				}
				empBaseResult.setEmpGroupList_list(empGroupList_list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return empBaseResult;
	}

	/**
	 * 应用程序升级
	 * 
	 * @param context
	 * @param imei
	 * @param oldVersionCode
	 * @param oldVersionName
	 * @return
	 */

	public VersionInfo fetchVersionInfo(Context context, String imei,
			String oldVersionCode, String oldVersionName) {
		// The IMEI is encrypted and then URL-encoded, while the version code and name are inserted
		// unchanged. The arguments must follow the placeholder order in versionInfoUrl.
		String url = String.format(new ApiEndpoints().versionInfoUrl,
				URLEncoder.encode(AppUtil.encrypt(imei)), oldVersionCode,
				oldVersionName);
		String strResult = requestServer(url);
		if (strResult != null) {
			return parseVersionInfo(context, strResult);
		}
		return null;
	}

	/**
	 * Static so a response that was already fetched or stored can be parsed again without a
	 * request. It expects the GetVersionInfoResult wrapper.
	 */
	public static VersionInfo parseVersionInfo(Context context, String val) {
		VersionInfo vInfo = new VersionInfo();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(val);
			jsonObject = jsonObject.getJSONObject("GetVersionInfoResult");
			vInfo.setAndroid_update_url(jsonObject
					.getString("ANDROID_UPDATE_URL"));
			vInfo.setAndroid_ver(jsonObject.getString("ANDROID_VER"));
			vInfo.setIsOk(jsonObject.getString("IsOK"));
			// 根据不同的数值，去更新菜单的值
			if ((vInfo.getIsOk().equals("1") || vInfo.getIsOk().equals("3"))) {
				AppPrefs.setMenuValue(AppContants.MenuKey.VersionUpdate
						.toString(), val);
			}

			vInfo.setMsg(jsonObject.getString("Msg"));
			vInfo.setAndroid_version_desc(jsonObject
					.getString("ANDROID_VERSION_DESC"));

			// The key is looked up as a substring of the raw text, so the version code is
			// optional. When present it must be numeric, because Integer.valueOf throws and the
			// catch below turns the whole result into null.
			if (val.contains("ANDROID_VERSION_CODE")) {
				vInfo.setAndroid_version_code(Integer.valueOf(jsonObject
						.getString("ANDROID_VERSION_CODE")));
			}
		} catch (Exception e) {
			// Any failure here, whether JSON or number parsing, returns null rather than a partly
			// filled VersionInfo, unlike most parsers in this class.
			vInfo = null;
			e.printStackTrace();
		}
		return vInfo;
	}

	/**
	 * 插入消息
	 * 
	 * @param url
	 * @return
	 */
	public CommonResult parseInsertMessageResult(String url) {
		CommonResult result = null;
		String strResult = requestServer(url);
		if (strResult != null) {
			result = new CommonResult();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(strResult);
				JSONObject jsonObject1;
				jsonObject1 = jsonObject
						.getJSONObject("InsertMessageResult");
				result.setIsOk(jsonObject1.getString("IsOK"));
				result.setMsg(jsonObject1.getString("Msg"));
				result.setNextAction(jsonObject1.getString("NextAction"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return result;
	}

	/**
	 * 插入异常
	 * 
	 * @param url
	 * @return
	 */
	public CommonResult parseInsertExceptionResult(String url) {
		CommonResult result = null;
		String strResult = requestServer(url);
		if (strResult != null) {
			result = new CommonResult();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(strResult);
				JSONObject jsonObject1;
				jsonObject1 = jsonObject
						.getJSONObject("InsertAPPExceptionResult");
				result.setIsOk(jsonObject1.getString("IsOK"));
				result.setMsg(jsonObject1.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return result;
	}

	/**
	 * 下载用户头像到图片缓存文件夹,并返回保存的路径
	 * 
	 * @param empNo
	 * @return
	 */
	public String downloadPhotoPath(String fileName, String empNo) {
		try {
			String savePath = AppContants.AppDirs.getHeadIconPath(fileName);
			// An existing file counts as cached and is returned without any network call, so a
			// stale image is never refreshed here.
			if (new File(savePath).exists()) {
				return savePath;
			} else {
				String photoUrl = new ApiEndpoints().photoUrl;
				// Both the employee number and the file name are encrypted and then URL-encoded
				// before being put into photoUrl, in that order.
				String url = String.format(photoUrl, URLEncoder
						.encode(AppUtil.encrypt(empNo)), URLEncoder
						.encode(AppUtil.encrypt(fileName)));
				Logger2.log(TAG, "url========" + url);
				HttpUtil httpUtil = new HttpUtil();
				Bitmap bitmap = httpUtil.loadBitmap(url);
				// Returns null when the bitmap cannot be loaded or any step throws.
				if (bitmap != null) {
					return BitmapUtils.saveBitmap(bitmap, savePath);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 下载工厂的图片
	 * 
	 * @param factoryName
	 * @return
	 */
	public String downloadFactoryImagePath(String factoryName) {
		try {
			// The "_factory" suffix keeps factory images apart from head icons in the same folder.
			// For example, "A" is saved as the head-icon path for "A_factory".
			String savePath = AppContants.AppDirs.getHeadIconPath(factoryName
					+ "_factory");
			if (new File(savePath).exists()) {
				return savePath;
			} else {
				String photoUrl = new ApiEndpoints().factoryImageUrl;
				String url = String.format(photoUrl, URLEncoder
						.encode(AppUtil.encrypt(factoryName)));
				HttpUtil httpUtil = new HttpUtil();
				Bitmap bitmap = httpUtil.loadBitmap(url);
				if (bitmap != null) {
					return BitmapUtils.saveBitmap(bitmap, savePath);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取单位薪酬确认结果
	 * 
	 * @param confirmTime
	 * @param judge
	 * @return
	 */
	public List<SalaryConfirmResult> fetchSalaryConfirmStates(
			String confirmTime, String judge) {
		List<SalaryConfirmResult> results = null;
		try {
			String empNO = App.getInstance().getUserId();
			// The user id goes through ParamCodec, confirmTime is only URL-encoded, and judge is
			// inserted unchanged. The arguments must follow the placeholder order in
			// salaryConfirmUrl.
			String url = String.format(new ApiEndpoints().salaryConfirmUrl,
					URLEncoder.encode(ParamCodec.encode(empNO)), URLEncoder
							.encode(confirmTime), judge);
			Logger2.log("getSalaryConfirm", url);
			String strResult = requestServer(url);
			if (strResult != null) {
				// Null means no response and an empty list means an empty array. An error partway
				// through the array leaves only the entries read before it.
				results = new ArrayList<SalaryConfirmResult>();
				JSONObject jsonObject = new JSONObject(strResult);
				JSONArray jsonArray = new JSONArray(jsonObject
						.getString("GetConfirmState2Result"));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					SalaryConfirmResult result = new SalaryConfirmResult();
					result.setIsOk(object.getString("IsOK"));
					result.setMsg(object.getString("Msg"));
					result.setPro1(object.getString("Pro1"));
					result.setPro2(object.getString("Pro2"));
					result.setPro3(object.getString("Pro3"));
					result.setPro4(object.getString("Pro4"));
					result.setPro5(object.getString("Pro5"));
					results.add(result);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * 上传单位薪酬
	 * 
	 * @param salaryMonth
	 * @param bitmap
	 * @return
	 */
	public CommonResult uploadSalaryConfirm(String salaryMonth, Bitmap bitmap) {
		CommonResult result = null;
		try {
			String empNO = App.getInstance().getUserId();
			Map<String, String> params = new HashMap<String, String>();
			params.put("EMPNO", ParamCodec.encode(empNO));
			params.put("SALARYMONTH", salaryMonth);
			// The image travels as a Base64 PNG string in the form field IMAGE.
			params.put("IMAGE", AppUtil.bitmapToPngBase64(bitmap));
			String updateJson = new HttpUtil().postForm(
					new ApiEndpoints().uploadSalaryConfirmUrl, params);
			// An empty or null reply leaves the result null. A reply with a missing key leaves a
			// partly filled result.
			if (!TextUtils.isEmpty(updateJson)) {
				result = new CommonResult();
				JSONObject jsonObject = new JSONObject(updateJson);
				jsonObject = jsonObject
						.getJSONObject("ConfirmSalaryList2Result");
				result.setIsOk(jsonObject.getString("IsOK"));
				result.setMsg(jsonObject.getString("Msg"));
				result.setNextAction(jsonObject.getString("NextAction"));
				Logger2.log(getClass(), "updateJson:" + result.toString()
						+ " status " + salaryMonth);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取消息类型
	 * 
	 * @param messageTypesUrl
	 * @return
	 */
	public List<MessageTypeResult> parseMessageTypes(String messageTypesUrl) {
		List<MessageTypeResult> results = new ArrayList<MessageTypeResult>();
		try {
			// This logs the configured endpoint, while the request itself uses the url argument.
			Logger2.log(getClass(), new ApiEndpoints().messageTypesUrl);
			String strResult = requestServer(messageTypesUrl);
			// An empty response also counts as none. This method returns an empty list, never
			// null, when there is no data or the JSON is invalid.
			if (!TextUtils.isEmpty(strResult)) {
				JSONObject jsonObject = new JSONObject(strResult);
				JSONArray jsonArray = jsonObject
						.getJSONArray("GetMessageTypeResult");
				for (int i = 0; i < jsonArray.length(); i++) {
					MessageTypeResult result = new MessageTypeResult();
					JSONObject object = jsonArray.getJSONObject(i);
					result.setIsOk(object.getString("IsOK"));
					result.setMessageURL(object.getString("MessageURL"));
					result.setMsg(object.getString("Msg"));
					result.setmType(object.getString("MType"));
					results.add(result);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * 获取气泡资讯消息
	 * 
	 * @param module
	 * @param context
	 * @return
	 */
	public GetAPPNewsResult parseBubbleNews(String module, Context context) {
		GetAPPNewsResult newsResult = null;
		// The user id is taken from the App singleton, so this expects a logged-in session.
		String empno = App.getInstance().getUserId();
		List<MenuNews> menuNews_list = null;
		try {
			String url = String.format(new ApiEndpoints().bubbleNewsUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(context)),
					URLEncoder.encode(AppUtil.encrypt(empno)), URLEncoder
							.encode(AppUtil.encrypt(module)));
			String strResult = requestServer(url);

			if (!TextUtils.isEmpty(strResult)) {
				newsResult = new GetAPPNewsResult();
				JSONObject jsonObject = new JSONObject(strResult);
				JSONObject jsonObject1 = jsonObject
						.getJSONObject("GetBubbleResult");
				String isOK = jsonObject1.getString("IsOK");
				String msg = jsonObject1.getString("Msg");
				JSONArray array = jsonObject1.getJSONArray("MenuNews");

				// 有气泡资讯的模块个数大于0
				if (array.length() > 0) {
					// The list stays null, not empty, when the server reports no modules with
					// news.
					menuNews_list = new ArrayList<MenuNews>();
					for (int i = 0; i < array.length(); i++) {
						MenuNews menuNews = new MenuNews();
						JSONObject jo = array.getJSONObject(i);
						menuNews.setNewsCount(jo.getString("NewsCount"));
						menuNews.setNewsModuleID(jo.getString("NewsModuleID"));

						// Module id "-1" also has its count saved to preferences. The count must
						// be numeric: a NumberFormatException is caught below and leaves
						// newsResult non-null but with its list, IsOK and Msg unset.
						if (menuNews.getNewsModuleID().equals("-1")) { // 公告咨询的模块id
							AppPrefs.setNewsCount(context, Integer
									.valueOf(menuNews.getNewsCount()));
						}
						menuNews_list.add(menuNews);
					}
				}
				// IsOK and Msg are set only after every entry has parsed, so any error in the
				// array leaves them null.
				newsResult.setMenuNews(menuNews_list);
				newsResult.setIsOk(isOK);
				newsResult.setMsg(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newsResult;
	}

	/**
	 * 获取薪资信息
	 * 
	 * @param url
	 * @return
	 */
	public DailySalaryResult parseDailySalary(String url) {
		DailySalaryResult salaryResult = null;
		String strResult = requestServer(url);
		List<DailyDetailInfo> info_list = new ArrayList<DailyDetailInfo>();
		// Both null and empty responses give null.
		if (!TextUtils.isEmpty(strResult)) {
			salaryResult = new DailySalaryResult();
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				JSONObject jsonObject1;
				jsonObject1 = jsonObject.getJSONObject("GetDailySalaryResult");
				// Details are read only when IsOK is "1". Otherwise the result carries an empty
				// list, never null.
				if (jsonObject1.getString("IsOK").equals("1")) { // 有日薪数据，解析日薪数据
					JSONArray array = jsonObject1.getJSONArray("DETAIL_LIST");
					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							DailyDetailInfo info = new DailyDetailInfo();
							JSONObject jsonObject2 = array.getJSONObject(i);
							info.setSalary(jsonObject2.getString("SALARY"));
							info.setWork_date(jsonObject2
									.getString("WORK_DATE"));
							info_list.add(info);
						}
					}
				}
				salaryResult.setDetail_list(info_list);
				salaryResult
						.setAllowance(jsonObject1.getString("ALLOWANCE"));
				salaryResult.setIsOk(jsonObject1.getString("IsOK"));
				salaryResult.setMonthSalary(jsonObject1
						.getString("MonthSalary"));
				salaryResult.setMsg(jsonObject1.getString("Msg"));
				salaryResult.setOvertime_salary(jsonObject1
						.getString("OVERTIME_SALARY"));
				salaryResult.setPiece_bonus(jsonObject1
						.getString("PIECE_BONUS"));
				salaryResult.setStand_dsalary(jsonObject1
						.getString("STAND_DSALARY"));
				salaryResult.setTotal_dsalary(jsonObject1
						.getString("TOTAL_DSALARY"));
				salaryResult.setSalaryDate(jsonObject1.getString("SalaryDate"));
				salaryResult.setMonthSumSalary(jsonObject1
						.getString("MonthSumSalary"));
                salaryResult.setMouthActualSalary(jsonObject1.getString("MouthActualSalary"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return salaryResult;
	}

	/**
	 * 获取员工奖惩信息
	 * 
	 * @param url
	 * @return
	 */
	public RewardInfoResult parseRewardInfo(String url) {
		RewardInfoResult rewardResult = null;
		String strResult = requestServer(url);
		if (strResult != null) {
			rewardResult = new RewardInfoResult();
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				JSONObject jsonObject1;
				jsonObject1 = jsonObject.getJSONObject("GetRewardInfoResult");
				rewardResult.setIsOk(jsonObject1.getString("IsOK"));
				rewardResult.setMsg(jsonObject1.getString("Msg"));
				// The detail list is set only when IsOK is "1". In other cases the bean keeps its
				// own default for the list.
				if (rewardResult.getIsOk().equals("1")) {
					JSONArray array = jsonObject1.getJSONArray("RewardDetail");
					if (array != null) { // 有奖惩结果
						List<RewardDetail> list = new ArrayList<RewardDetail>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject2 = array.getJSONObject(i);
							RewardDetail detail = new RewardDetail();
							detail.setReward_date(jsonObject2
									.getString("REWARD_DATE"));
							detail.setReward_name(jsonObject2
									.getString("REWARD_NAME"));
							detail.setReward_reason(jsonObject2
									.getString("REWARD_REASON"));
							detail.setReward_status(jsonObject2
									.getString("REWARD_STATUS"));
							detail.setReward_type(jsonObject2
									.getString("REWARD_TYPE"));
							list.add(detail);
						}
						rewardResult.setList(list);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return rewardResult;
	}

	/**
	 * 获取合同信息
	 * 
	 * @param url
	 * @return
	 */
	public ContractResult parseContractInfo(String url) {
		// Created up front, so a JSON error still returns this object with whatever was set. Null
		// is returned only when there was no response at all.
		ContractResult contractResult = new ContractResult();
		ContractResultDetail detail = null;
		List<ContractResultDetail> detail_list = new ArrayList<ContractResultDetail>();
		String strResult = requestServer(url);
		if (strResult != null) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(strResult);
				jsonObject = jsonObject.getJSONObject("GetContractInfoResult");
				contractResult.setIsOk(jsonObject.getString("IsOK"));
				contractResult.setMsg(jsonObject.getString("Msg"));
				// ContractDetail is required. If it is missing, IsOK and Msg are set but no detail
				// list is.
				JSONArray array = jsonObject.getJSONArray("ContractDetail");
				for (int i = 0; i < array.length(); i++) {
					detail = new ContractResultDetail();
					JSONObject jsonObject2 = array.getJSONObject(i);
					detail.setContract_type(jsonObject2
							.getString("CONTRACT_TYPE"));
					detail.setEndTime(jsonObject2.getString("END_TIME"));
					detail.setLegal_person(jsonObject2
							.getString("LEGAL_PERSON"));
					detail.setStartTime(jsonObject2.getString("START_TIME"));
					detail_list.add(detail);
				}
				contractResult.setContractResultDetail(detail_list);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// No response gives null, in contrast to the partly filled object returned on a parse
			// error.
			contractResult = null;
		}
		return contractResult;
	}

	/**
	 * 人事异动解析
	 *
	 * @param url
	 * @return
	 */
	public PersonnelChangesInfo parsePersonnelChanges(String url) {
		// The bean is created before the request, but it is replaced by null when there is no
		// body. A non-null result can still be half filled after a parse error.
		PersonnelChangesInfo info = new PersonnelChangesInfo();

		// 初始化一个装私人信息的集合
		List<PersonnelChangesDetail> list = new ArrayList<PersonnelChangesDetail>();
		String resultStr = requestServer(url);
		if (resultStr != null) {
			try {
				JSONObject object = new JSONObject(resultStr);
				JSONObject object1 = object.getJSONObject("GetMoveInfoResult");

				info.setIsOk(object1.getString("IsOK"));
				info.setMsg(object1.getString("Msg"));

				JSONArray array = object1.getJSONArray("MoveRecord");
				// An empty MoveRecord array stores null rather than an empty list, so callers must
				// null-check the detail list.
				if (array != null && array.length() > 0) {

					for (int i = 0; i < array.length(); i++) {

						PersonnelChangesDetail personnelChangesDetail = new PersonnelChangesDetail();
						JSONObject object2 = array.getJSONObject(i);
						personnelChangesDetail.setMove_type(object2.getString("MOVE_TYPE"));
						personnelChangesDetail.setMove_date(object2.getString("MOVE_DATE"));
						personnelChangesDetail.setEffective_date(object2.getString("EFFECTIVE_DATE"));
						personnelChangesDetail.setMove_before(object2.getString("MOVE_BEFORE"));
						personnelChangesDetail.setMove_after(object2.getString("MOVE_AFTER"));
						personnelChangesDetail.setMove_reason(object2.getString("MOVE_REASON"));
						list.add(personnelChangesDetail);
					}
					info.setPersonneChangesDetail(list);
				} else {
					info.setPersonneChangesDetail(null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			info = null;
		}

		return info;
	}

	/**
	 * 调休假解析
	 *
	 * @param url
	 * @return
	 */
	public RestYearResult parseRestYear(String url) {
		RestYearResult restYearResult = null;
		String str = requestServer(url);
		if (str != null) {
			// Creating the bean only after a body arrives lets callers tell two cases apart: null
			// means no reply, and unset fields mean the reply failed to parse.
			restYearResult = new RestYearResult();
			try {
				JSONObject jsonObject = new JSONObject(str);
				JSONObject object = jsonObject.getJSONObject("GetRestInfoResult");

				restYearResult.setIsOk(object.getString("IsOK"));
				restYearResult.setMsg(object.getString("Msg"));
				restYearResult.setLastRestHours(object.getString("LAST_REST_HOURS"));
				restYearResult.setLeaveHours(object.getString("LEAVE_HOURS"));
				restYearResult.setRemainHours(object.getString("REMAIN_HOURS"));
				restYearResult.setRestHours(object.getString("REST_HOURS"));
				restYearResult.setDescTitle(object.getString("DescTitle"));
				restYearResult.setDescURL(object.getString("DescURL"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return restYearResult;
	}

	/**
	 * 请假记录查询
	 *
	 * @param url
	 * @return
	 */
	public GetLeaveRecordsResult parseLeaveRecords(String url) {
		// Returns null only when no body came back. Otherwise it returns the bean, possibly partly
		// filled.
		GetLeaveRecordsResult info = new GetLeaveRecordsResult();
		List<LeaveRecordInfo> list = new ArrayList<LeaveRecordInfo>();
		String resultStr = requestServer(url);
		if (resultStr != null) {
			try {
				JSONObject jsonResult = new JSONObject(resultStr);
				JSONObject objRes = jsonResult.getJSONObject("GetLeaveByMResult");

				info.setIsOk(objRes.getString("IsOK"));
				info.setMsg(objRes.getString("Msg"));
				info.setThours(objRes.getString("LEAVE_THOURS"));
				info.setTx_thours(objRes.getString("TX_THOURS"));
				JSONArray array = objRes.getJSONArray("LeaveRecord");
				// An empty LeaveRecord array stores null, not an empty list. The totals read above
				// are kept either way.
				if (array != null && array.length() > 0) {

					for (int i = 0; i < array.length(); i++) {

						LeaveRecordInfo leaveRecordInfo = new LeaveRecordInfo();
						JSONObject object = array.getJSONObject(i);
						leaveRecordInfo.setLeave_type(object.getString("Leave_Type"));
						leaveRecordInfo.setLeave_hours(object.getString("Leave_Hours"));
						leaveRecordInfo.setStart_time(object.getString("Start_Time"));
						leaveRecordInfo.setEnd_time(object.getString("End_Time"));
						leaveRecordInfo.setForm_status(object.getString("Form_Status"));
						leaveRecordInfo.setLeave_reason(object.getString("Leave_Reason"));
						list.add(leaveRecordInfo);
					}
					info.setLeaveRecordInfo(list);
				} else {
					info.setLeaveRecordInfo(null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			info = null;
		}

		return info;
	}

	/**
	 * 加班工时
	 *
	 * @param url
	 * @return
	 */
	public OvertimeWorkingInfo parseOvertimeWorking(String url) {
		// Returns null only when no body came back. The G and PRE_G values are set before the
		// detail check, so they survive a failure there.
		OvertimeWorkingInfo info = new OvertimeWorkingInfo();

		List<OvetimeWorkingDetials> list = new ArrayList<OvetimeWorkingDetials>();
		String resultStr = requestServer(url);

		if (resultStr != null) {
			try {
				JSONObject object = new JSONObject(resultStr);
				JSONObject onject1 = object.getJSONObject("GetOverTimeResult");
				info.setIsOk(onject1.getString("IsOK"));
				info.setMsg(onject1.getString("Msg"));
				info.setG1(onject1.getString("G1"));
				info.setG2(onject1.getString("G2"));
				info.setG3(onject1.getString("G3"));
				info.setPre_g1(onject1.getString("PRE_G1"));
				info.setPre_g2(onject1.getString("PRE_G2"));
				info.setPre_g3(onject1.getString("PRE_G3"));

				OvetimeWorkingDetials ovetimeWorkingDetials = new OvetimeWorkingDetials();
				// org.json's getString turns a JSON null into the text "null", so these
				// comparisons catch null fields. If any of the six is null, the detail list is
				// null. Otherwise it holds exactly one entry built from top-level fields, not from
				// an array.
				if (onject1.getString("END_TIME").equals("null") || onject1.getString("OT_REASON").equals("null")
						|| onject1.getString("OT_STATUS").equals("null") || onject1.getString("OT_TYPE").equals("null")
						|| onject1.getString("START_TIME").equals("null")
						|| onject1.getString("OT_HOURS").equals("null")) {
					info.setOvetimeWorkingDetials(null);
				} else {
					ovetimeWorkingDetials.setEnd_time(onject1.getString("END_TIME"));
					ovetimeWorkingDetials.setHours(onject1.getString("OT_HOURS"));
					ovetimeWorkingDetials.setReason(onject1.getString("OT_REASON"));
					ovetimeWorkingDetials.setStatus(onject1.getString("OT_STATUS"));
					ovetimeWorkingDetials.setType(onject1.getString("OT_TYPE"));
					ovetimeWorkingDetials.setStart_time(onject1.getString("START_TIME"));
					list.add(ovetimeWorkingDetials);
					info.setOvetimeWorkingDetials(list);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			info = null;
		}

		return info;
	}

	/**
	 * 刷卡记录查看
	 *
	 * @param url
	 * @return
	 */
	public AttendanceList parseAttendance(String url) {
		AttendanceList attendanceList = null;
		List<Attendance> list = new ArrayList<Attendance>();
		String resultStr = requestServer(url);
		if (resultStr != null) {
			try {
				JSONObject json = new JSONObject(resultStr);
				JSONObject object = json.getJSONObject("GetCardAttendResult");
				String isOk = object.getString("IsOK");
				String msg = object.getString("Msg");
				String resultFlag = object.getString("RESULT_FLAG");
				String attendResult = object.getString("Attend_Result");
				String hwtCode = object.getString("HWT_CODE");
				String hwtDetail = object.getString("HWT_DETAIL");
				String remarkUrl = object.getString("Remark_Url");
				String tips = object.getString("Tips");

				// The bean is created only after all eight top-level keys are read. A missing key
				// therefore returns null even though a body arrived, which looks the same as no
				// reply at all.
				attendanceList = new AttendanceList();
				attendanceList.setIsOk(isOk);
				attendanceList.setMsg(msg);
				attendanceList.setResult_Flag(resultFlag);
				attendanceList.setAttend_Result(attendResult);
				attendanceList.setHwt_Code(hwtCode);
				attendanceList.setHwt_Detail(hwtDetail);
				attendanceList.setRemark_Url(remarkUrl);
				attendanceList.setTips(tips);

				JSONArray array = object.getJSONArray("CARD_DETAIL");
				List<Attendance> list1 = new ArrayList<Attendance>();
				// Here an empty CARD_DETAIL array still stores an empty list, never null.
				if (array.length() != 0) {
					for (int i = 0; i < array.length(); i++) {
						Attendance attendance = new Attendance();

						JSONObject jsonObject = array.getJSONObject(i);

						String cardTime = jsonObject.getString("Card_TIME");
						String cardPosition = jsonObject.getString("CARD_POSITION");

						attendance.setCard_Time(cardTime);
						attendance.setCard_Position(cardPosition);
						list1.add(attendance);
					}
				}
				attendanceList.setAttendanceList(list1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			attendanceList = null;
		}

		return attendanceList;
	}

	/**
	 * 消费情况
	 *
	 * @param url
	 * @return
	 */
	public ConsumerList parseConsumer(String url) {
		ConsumerList consumerList = null;
		String resultStr = requestServer(url);
		if (resultStr != null) {
			try {
				JSONObject json = new JSONObject(resultStr);
				JSONObject object = json.getJSONObject("GetConsumeByMResult");
				// Unlike parseAttendance, the bean exists before any key is read. A missing key
				// returns a bean with unset fields instead of null.
				consumerList = new ConsumerList();
				String isOk = object.getString("IsOK");
				String msg = object.getString("Msg");
				String consumeTAmount = object.getString("Consume_TAmount");
				String remark = object.getString("Remark");

				consumerList.setIsOk(isOk);
				consumerList.setMsg(msg);
				consumerList.setConsume_Tamount(consumeTAmount);
				consumerList.setRemark(remark);

				JSONArray array = object.getJSONArray("ConsumeDetail");
				List<Consumer> list = new ArrayList<Consumer>();
				// An empty ConsumeDetail array leaves an empty list, so the list is non-null
				// whenever parsing reaches this point.
				if (array.length() != 0) {
					for (int i = 0; i < array.length(); i++) {
						Consumer consumer = new Consumer();

						JSONObject jsonObject = array.getJSONObject(i);

						String consumeTime = jsonObject.getString("Consume_Time");
						String consumePos = jsonObject.getString("Consume_Pos");
						String consumeAmount = jsonObject.getString("Consume_Amount");

						consumer.setConsume_Time(consumeTime);
						consumer.setConsume_Pos(consumePos);
						consumer.setConsume_Amount(consumeAmount);

						list.add(consumer);
					}
				}
				consumerList.setConsumerList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			consumerList = null;
		}
		return consumerList;
	}

	/**
	 * 请假信息
	 *
	 * @param url
	 * @return
	 */
	public GetLeaveInfoResult parseLeaveInfo(String url) {
		String str = requestServer(url);
		GetLeaveInfoResult result = null;
		if (str != null) {
			result = new GetLeaveInfoResult();
			try {
				JSONObject jsonObject = new JSONObject(str);
				JSONObject jsonResultObj = jsonObject.getJSONObject("GetLeaveInfoResult");
				result.setIsOk(jsonResultObj.getString("IsOK"));
				result.setMsg(jsonResultObj.getString("Msg"));

				List<VacateBigType> vbtList = new ArrayList<VacateBigType>();
				// getString yields the text of BigType whether the server sends a real array or a
				// string holding array text, and new JSONArray parses either form.
				JSONArray bigArray = new JSONArray(jsonResultObj.getString("BigType"));
				for (int i = 0; i < bigArray.length(); i++) {
					JSONObject obj = bigArray.getJSONObject(i);
					VacateBigType vbt = new VacateBigType();
					vbt.setHltComment(obj.getString("HLT_COMMENT"));
					vbt.setParentHltCode(obj.getString("PARENT_HLT_CODE"));
					vbt.setParentHltName(obj.getString("PARENT_HLT_NAME"));
					vbt.setLeave_unit(obj.getString("LEAVE_UNIT"));
					// The check looks at the whole response text, not at this entry. So once
					// IS_SHOW appears anywhere, every entry in both lists must carry it, or
					// getString throws and neither list is stored.
					if (str.contains("IS_SHOW")) {
						vbt.setIsShow(obj.getString("IS_SHOW"));
					}
					vbtList.add(vbt);
				}

				List<VacateSmallType> vstList = new ArrayList<VacateSmallType>();
				JSONArray smallArray = new JSONArray(jsonResultObj.getString("SmallType"));
				for (int i = 0; i < smallArray.length(); i++) {
					JSONObject obj = smallArray.getJSONObject(i);
					VacateSmallType vst = new VacateSmallType();
					vst.setParentHltCode(obj.getString("PARENT_HLT_CODE"));
					vst.setChildHltCode(obj.getString("CHILD_HLT_CODE"));
					vst.setChildHltName(obj.getString("CHILD_HLT_NAME"));
					vst.setLeave_unit(obj.getString("LEAVE_UNIT"));
					if (str.contains("IS_SHOW")) {
						vst.setIsShow(obj.getString("IS_SHOW"));
					}
					vstList.add(vst);
				}
				// Both lists are stored only after both loops finish. An error in either loop
				// leaves a result with IsOK and Msg set but no lists.
				result.setVbtList(vbtList);
				result.setVstList(vstList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 请假时间
	 *
	 * @param url
	 * @return
	 */
	public VacateDateResult parseVacateDate(String url) {
		String str = requestServer(url);
		VacateDateResult result = null;
		if (str != null) {
			// Null means no reply. A parse error returns a bean that holds only the fields read
			// before the failing key.
			result = new VacateDateResult();
			try {
				JSONObject jsonObject = new JSONObject(str);
				JSONObject jsonResultObj = jsonObject.getJSONObject("GetLeaveBaseInfoResult");
				result.setIsOk(jsonResultObj.getString("IsOK"));
				result.setMsg(jsonResultObj.getString("Msg"));
				result.setHaeaCode(jsonResultObj.getString("HAEA_CODE"));
				result.setHaeaTimes(jsonResultObj.getString("HAEA_TIMES"));
				result.setSysHours(jsonResultObj.getString("SysHours"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 调休假休假时间设定
	 *
	 * @param url
	 * @return
	 */
	public SysDaysOffResult parseSysDaysOff(String url) {
		String str = requestServer(url);
		SysDaysOffResult result = null;
		if (str != null) {
			// The keys are read in this order. A missing HAEA_CODE leaves IsOK and Msg unset as
			// well.
			result = new SysDaysOffResult();
			try {
				JSONObject jsonObject = new JSONObject(str);
				JSONObject jsonResultObj = jsonObject.getJSONObject("GetSysTiaoXiuHoursResult");
				result.setHaea_code(jsonResultObj.getString("HAEA_CODE"));
				result.setHaea_times(jsonResultObj.getString("HAEA_TIMES"));
				result.setIsOk(jsonResultObj.getString("IsOK"));
				result.setMsg(jsonResultObj.getString("Msg"));
				result.setSysHours(jsonResultObj.getString("SysHours"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 提交调休单时异步+待转调休申请时候检查调休时数是否在可申请的范围内
	 *
	 * @param url
	 * @return
	 */
	public CommonResult parseApplyTxHours(String url) {
		String str = requestServer(url);
		CommonResult result = null;
		if (str != null) {
			// Only IsOK and Msg are taken from this reply. Null means no body came back.
			result = new CommonResult();
			try {
				JSONObject jsonObject = new JSONObject(str);
				JSONObject jsonResultObj = jsonObject.getJSONObject("GetApplyTXHoursResult");
				result.setIsOk(jsonResultObj.getString("IsOK"));
				result.setMsg(jsonResultObj.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 提交调休单
	 *
	 * @param url
	 * @return
	 */
	public CommonResult parseSubmitTiaoXiuForm(String url) {
		String str = requestServer(url);
		CommonResult result = null;
		if (str != null) {
			// Only IsOK and Msg are kept. Null means no body came back.
			result = new CommonResult();
			try {
				JSONObject jsonObject = new JSONObject(str);
				JSONObject jsonResultObj = jsonObject.getJSONObject("SubmitTiaoXiuFormResult");
				result.setIsOk(jsonResultObj.getString("IsOK"));
				result.setMsg(jsonResultObj.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public ProxyInfo fetchProxyInfo(String empNO, String idCode) {
		// proxyInfoUrl is used as a format string, filled with empNO and then idCode in that
		// order.
		String proxyInfoUrl = new ApiEndpoints().proxyInfoUrl;
		String url = String.format(proxyInfoUrl, empNO, idCode);

		ProxyInfo info = new ProxyInfo();
		// 获取json字符串
		String resultStr = requestServer(url);
		// TextUtils.isEmpty rejects both null and "", and info is created up front. This method
		// therefore never returns null. With no reply, its fields simply stay unset.
		if (!TextUtils.isEmpty(resultStr)) {
			try {
				// This reply is read at its top level; there is no wrapper object as in the other
				// methods.
				JSONObject object = new JSONObject(resultStr);
				info.setIsOk(object.getString("IsOK"));
				info.setMsg(object.getString("Msg"));
				info.setEmpNo(object.getString("EmpNO"));
				info.setEmpName(object.getString("EmpName"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return info;
	}

	/**
	 * 解析代理人
	 *
	 * @param url
	 * @return
	 */
	public ProxyInfo parseProxyName(String url) {
		ProxyInfo info = new ProxyInfo();

		String resultStr = requestServer(url);
		// Like fetchProxyInfo, this never returns null. EmpNO is not read here, so that field
		// stays unset.
		if (!TextUtils.isEmpty(resultStr)) {
			try {
				JSONObject object = new JSONObject(resultStr);
				info.setIsOk(object.getString("IsOK"));
				info.setMsg(object.getString("Msg"));
				info.setEmpName(object.getString("EmpName"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return info;
	}

	/**
	 * 提交离职申请
	 *
	 * @param url
	 * @return
	 */
	public CommonResult parseSubmitDimission(String url) {
		String str = requestServer(url);
		CommonResult result = null;
		if (str != null) {
			// Only IsOK and Msg are kept. Null means no body came back.
			result = new CommonResult();
			try {
				JSONObject jsonObject = new JSONObject(str);
				JSONObject jsonResultObj = jsonObject.getJSONObject("SubmitDimissionNewResult");
				result.setIsOk(jsonResultObj.getString("IsOK"));
				result.setMsg(jsonResultObj.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 在职人员信息维护(在职人员勤惰岗信息查询)
	 *
	 * @param url
	 * @return
	 */
	public CheckMountGuard parseEmpStationInfo(String url) {
		String str = requestServer(url);
		CheckMountGuard checkMountGuard = null;
		if (str != null) {
			checkMountGuard = new CheckMountGuard();
			try {
				JSONObject jsonObject = new JSONObject(str);
				JSONObject jsonResultObj = jsonObject.getJSONObject("GetEmpStationInfoResult");
				checkMountGuard.setIsOk(jsonResultObj.getString("IsOK"));
				checkMountGuard.setMsg(jsonResultObj.getString("Msg"));

				// 岗位考核信息
				CheckMountGuardDeptInfo checkMountGuardDeptInfo = new CheckMountGuardDeptInfo();

				CheckMountGuardLineInfo checkMountGuardLineInfo = new CheckMountGuardLineInfo();

				CheckMountGuardStationInfo checkMountGuardStationInfo = new CheckMountGuardStationInfo();
				// 岗位安排信息
				JSONArray arrageStationArray = jsonResultObj.getJSONArray("ArrageStationInfo");
				if (arrageStationArray != null) {
					for (int i = 0; i < arrageStationArray.length(); i++) {
						JSONObject obj = arrageStationArray.getJSONObject(i);
						checkMountGuardStationInfo.setStationName(obj.getString("StationName"));
						checkMountGuardStationInfo.setKeyStation(obj.getString("KeyStation"));
						checkMountGuardStationInfo.setWorkSiteMatching(obj.getString("StationMatch"));
						checkMountGuardStationInfo.setSkillLevel(obj.getString("SkillLevel"));
						checkMountGuardStationInfo.setRainingFlag(obj.getString("TrainFlag"));
						checkMountGuardStationInfo.setTrainingCycleTime(obj.getString("TrainCycle"));
					}
					checkMountGuard.setCheckMountGuardStationInfo(checkMountGuardStationInfo);
				}

				JSONArray keyStationArray = jsonResultObj.getJSONArray("KeyStationSalaryInfo");
				if (keyStationArray != null) {
					for (int i = 0; i < keyStationArray.length(); i++) {
						JSONObject obj = keyStationArray.getJSONObject(i);
						checkMountGuardDeptInfo.setExceptionType(obj.getString("ExceptionType"));
						checkMountGuardDeptInfo.setExceptionReason(obj.getString("ExceptionDesc"));
						checkMountGuardDeptInfo.setAffirmStation(obj.getString("ConfirmStatus"));
						checkMountGuardDeptInfo.setWhetherHavePay(obj.getString("IsSalary"));
					}
					checkMountGuard.setCheckMountGuardDeptInfo(checkMountGuardDeptInfo);
				}

				JSONArray lineInfoArray = jsonResultObj.getJSONArray("LineInfo");
				if (lineInfoArray != null) {
					for (int i = 0; i < lineInfoArray.length(); i++) {
						JSONObject obj = lineInfoArray.getJSONObject(i);
						checkMountGuardLineInfo.setLineName(obj.getString("LineName"));
						checkMountGuardLineInfo.setHaveMoney(obj.getString("HaveMoney"));
						checkMountGuardLineInfo.setFloorName(obj.getString("FloorName"));
						checkMountGuardLineInfo.setMfgProcess(obj.getString("MFGProcess"));
						checkMountGuardLineInfo.setPreLine(obj.getString("PreLine"));
						checkMountGuardLineInfo.setLineType(obj.getString("LineType"));
					}
					checkMountGuard.setCheckMountGuardLineInfo(checkMountGuardLineInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return checkMountGuard;
	}

	/**
	 * 员工加班状态查询
	 */
	public OverTimeAgreeBean parseOverTimeStatus(String url) {
		String str = requestServer(url);
		OverTimeAgreeBean overtime = null;
		if (str != null) {
			// Null means no reply. The list is stored only after the whole array parses.
			overtime = new OverTimeAgreeBean();
			try {
				JSONObject json = new JSONObject(str);
				JSONObject json2 = json.getJSONObject("GetOverTimeStatusResult");

				String isOk = json2.getString("IsOK");
				String msg = json2.getString("Msg");
				overtime.setIsOk(isOk);
				overtime.setMsg(msg);
				List<OTConfirmStatus> list = new ArrayList<OTConfirmStatus>();
				JSONArray array = json2.getJSONArray("OTConfirmStatus");
				// An empty OTConfirmStatus array still stores an empty list.
				if (array.length() != 0) {
					for (int i = 0; i < array.length(); i++) {
						OTConfirmStatus ot = new OTConfirmStatus();

						JSONObject jsonObject = array.getJSONObject(i);
						String confirmDate = jsonObject.getString("CONFIRM_DATE");
						String confirmStatus = jsonObject.getString("CONFIRM_STATUS");
						String salaryMonth = jsonObject.getString("SALARY_MONTH");
						String sendDate = jsonObject.getString("SEND_DATE");
						String g1 = jsonObject.getString("G1");
						String g2 = jsonObject.getString("G2");
						String g3 = jsonObject.getString("G3");
						ot.setConfirmDate(confirmDate);
						ot.setConfirmStatus(confirmStatus);
						ot.setSalaryMonth(salaryMonth);
						ot.setSendDate(sendDate);
						ot.setG1(g1);
						ot.setG2(g2);
						ot.setG3(g3);
						list.add(ot);
					}
				}
				overtime.setOtconfirmStatus(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return overtime;
	}

	/**
	 * The bean is created before parsing, so a malformed or empty response returns a bean that is
	 * not null, with only the fields set before the failing key. Null is returned only when
	 * requestServer returns null. If "OTAgreeCalendar" is missing, IsOk and Msg are kept and the
	 * calendar list is never set.
	 */
	public OverTimeBookBean parseOvertimeAgreeForm(String url) {
    	String result = requestServer(url);
		if (result != null) {
			OverTimeBookBean overTimeBookBean = new OverTimeBookBean();
    		try {
				JSONObject jsonObj = new JSONObject(result).getJSONObject("OvertimeAgreeFormResult");
				
				overTimeBookBean.setIsOk(jsonObj.getString("IsOK"));
				overTimeBookBean.setMsg(jsonObj.getString("Msg"));
				
				JSONArray jsonArray = jsonObj.getJSONArray("OTAgreeCalendar");
				List<CalendarInfo> calendarInfos = new ArrayList<CalendarInfo>();
				// The loop already runs zero times on an empty array, so an empty calendar still
				// yields an empty list, never null.
				if(jsonArray.length()!=0){
					for(int i = 0;i < jsonArray.length();i++){
						CalendarInfo calendarInfo = new CalendarInfo();
						JSONObject jsoncalendarInfo = jsonArray.getJSONObject(i);
						// Every value is read with getString, so a missing key aborts the rest of
						// the array. Entries added before the failure are lost, because the list
						// is set only after the loop.
						calendarInfo.setOvertimeHours(jsoncalendarInfo.getString("OVERTIME_HOURS"));
						calendarInfo.setWorkdate(jsoncalendarInfo.getString("WORK_DATE"));
						calendarInfo.setWorkDateType(jsoncalendarInfo.getString("WORK_DATE_TYPE"));
						
						calendarInfos.add(calendarInfo);
					}
				}
				
				overTimeBookBean.setCalendarInfo(calendarInfos);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		return overTimeBookBean;
		}else{
			return null;
		}
    }

	
	/**
	 * This parses the same "OTAgreeCalendar" array as parseOvertimeAgreeForm, but under a
	 * different wrapper key. Failure handling is the same: a partly filled bean on bad JSON, null
	 * only when there is no response.
	 */
	public OverTimeBookBean parseOvertimeConfirmInfo(String url) {
    	String result = requestServer(url);
		if (result != null) {
			OverTimeBookBean overTimeBookBean = new OverTimeBookBean();
    		try {
				JSONObject jsonObj = new JSONObject(result).getJSONObject("GetOverTimeConfirmInfoResult");
				
				overTimeBookBean.setIsOk(jsonObj.getString("IsOK"));
				overTimeBookBean.setMsg(jsonObj.getString("Msg"));
				
				JSONArray jsonArray = jsonObj.getJSONArray("OTAgreeCalendar");
				List<CalendarInfo> calendarInfos = new ArrayList<CalendarInfo>();
				if(jsonArray.length()!=0){
					for(int i = 0;i < jsonArray.length();i++){
						CalendarInfo calendarInfo = new CalendarInfo();
						JSONObject jsoncalendarInfo = jsonArray.getJSONObject(i);
						calendarInfo.setOvertimeHours(jsoncalendarInfo.getString("OVERTIME_HOURS"));
						calendarInfo.setWorkdate(jsoncalendarInfo.getString("WORK_DATE"));
						calendarInfo.setWorkDateType(jsoncalendarInfo.getString("WORK_DATE_TYPE"));
						
						calendarInfos.add(calendarInfo);
					}
				}
				
				overTimeBookBean.setCalendarInfo(calendarInfos);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		return overTimeBookBean;
		}else{
			return null;
		}
    }

	/**
	 * This returns null when empNo is empty, when the response is empty, or when an exception is
	 * thrown before the result object is made. A non-empty response that is not valid JSON returns
	 * an empty CommonResult.
	 */
	public CommonResult uploadAgreeOverTime(String SALARYMONTH,String TYPE,Bitmap image,String empNo,String appid) {

		CommonResult payResult = null;
		try {

			if (!TextUtils.isEmpty(empNo)) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("EMPNO", ParamEncoder.encode(empNo));
				params.put("SALARYMONTH", ParamEncoder.encode(SALARYMONTH));
				// IMAGE and TYPE go into the form as they are; only EMPNO and SALARYMONTH pass
				// through ParamEncoder.
				String Base64Image = AppUtil.bitmapToPngBase64(image);
				params.put("IMAGE", Base64Image);
				params.put("TYPE", TYPE);
				// APPID is always "1". The appid argument is sent as DEVICEID instead.
				params.put("APPID", "1");
				params.put("DEVICEID", appid);
				HttpUtil httpUtil = new HttpUtil();
				String result = httpUtil
						.postForm(new ApiEndpoints().agreeOverTimeUrl, params);

				if (!TextUtils.isEmpty(result)) {
					payResult = new CommonResult();

					JSONObject jsonObj = new JSONObject(result)
							.getJSONObject("AgreeOverTimeListResult");
					
					payResult.setIsOk(jsonObj.getString("IsOK"));
					payResult.setMsg(jsonObj.getString("Msg"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return payResult;

	}

	/**
	 * The null and empty-result rules are the same as in uploadAgreeOverTime. TEAMID is sent
	 * without encoding, while DEVICEID is encoded here.
	 */
	public CommonResult submitScore(String teamID,String score,Bitmap image,String empNo,String appid) {

		CommonResult payResult = null;
		try {

			if (!TextUtils.isEmpty(empNo)) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("EMPNO", ParamEncoder.encode(empNo));
				params.put("TEAMID", teamID);
				params.put("SCORES", ParamEncoder.encode(score));
				params.put("APPID", "1");
				params.put("DEVICEID", ParamEncoder.encode(appid));
				HttpUtil httpUtil = new HttpUtil();
				String result = httpUtil
						.postForm(new ApiEndpoints().submitScoreUrl, params);

				if (!TextUtils.isEmpty(result)) {
					payResult = new CommonResult();

					JSONObject jsonObj = new JSONObject(result)
							.getJSONObject("SubmitScoreResult");
					
					payResult.setIsOk(jsonObj.getString("IsOK"));
					payResult.setMsg(jsonObj.getString("Msg"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return payResult;

	}

	
	/**
	 * The result object is built before the request, but null is still returned when requestServer
	 * gives null.
	 */
	public ShoeQueryResult parseShoeBoxInfo(String url) {
    	ShoeQueryResult  shoeQueryResult = new ShoeQueryResult();
    	List<ShoeQueryResultDetail> shoeQueryResultDetails = new ArrayList<ShoeQueryResultDetail>();
    	String result = requestServer(url);
		if (result != null) {
    		try {
				JSONObject jsonObj = new JSONObject(result).getJSONObject("GetShoeBoxInfoResult");
				shoeQueryResult.setIsOk(jsonObj.getString("IsOK"));
				shoeQueryResult.setMsg(jsonObj.getString("Msg"));
				JSONArray jsonArray = jsonObj.getJSONArray("ShoeBoxDetail");
				for(int i=0;i<jsonArray.length();i++){
					ShoeQueryResultDetail shoeQueryResultDetail = new ShoeQueryResultDetail();
					JSONObject jsonObj1 = jsonArray.getJSONObject(i);
					shoeQueryResultDetail.setShoeAddress(jsonObj1.getString("BOX_AREA"));//鞋柜地点
					shoeQueryResultDetail.setShoeState(jsonObj1.getString("BOX_STATUS"));//鞋柜状态
					shoeQueryResultDetail.setShoeNumber(jsonObj1.getString("BOX_CODE"));//新鞋柜编号
					shoeQueryResultDetail.setShoeOldNumber(jsonObj1.getString("ORIGIN_BOX_CODE"));//原鞋柜编号
					shoeQueryResultDetail.setShoeFloorNumber(jsonObj1.getString("BOX_FLOOR"));//鞋柜楼栋
					shoeQueryResultDetail.setShoeRowsNumber(jsonObj1.getString("BOX_COLUMN"));//鞋柜排列
					shoeQueryResultDetail.setShoeLockType(jsonObj1.getString("LOCK_TYPE"));//锁种
					shoeQueryResultDetail.setShoeDepartment(jsonObj1.getString("BU_NAME"));//使用部门
					shoeQueryResultDetail.setShoeKeyBorrow(jsonObj1.getString("TOOL_STATUS"));//钥匙借用状态
					shoeQueryResultDetail.setShoeStartDays(jsonObj1.getString("USE_START_DT"));//使用开始日
					shoeQueryResultDetail.setShoeEndDays(jsonObj1.getString("USE_END_DT"));//使用到期日
					shoeQueryResultDetail.setShoeBoxMap(jsonObj1.getString("SHOE_BOX_MAP"));//鞋柜地图
					shoeQueryResultDetail.setShoeBoxWay(jsonObj1.getString("SHOE_BOX_WAY"));//鞋柜导引
					
					shoeQueryResultDetails.add(shoeQueryResultDetail);
				}
				// The list is attached only after every box parses, so a single bad entry leaves
				// the list unset while IsOk and Msg are kept.
				shoeQueryResult.setShoeQueryResultList(shoeQueryResultDetails);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		
    		return shoeQueryResult;
		}else{
			return null;
		}
    }

	public MyIdea parseMyIdeaMessages(String url) {
    	MyIdea  myIdea = null;
    	String result = requestServer(url);
		if (result != null) {
    		try {
    			
    			myIdea = new MyIdea();
				JSONObject jsonObj = new JSONObject(result).getJSONObject("GetMyMessageInfoResult");
				String IsOK = jsonObj.getString("IsOK");
				String Msg = jsonObj.getString("Msg");
				JSONArray jsonArray = jsonObj.getJSONArray("MessageInfo");
				List<MyIdeaMessageInfo> myIdeaMessageInfoList = new ArrayList<MyIdeaMessageInfo>();
				// An empty array gives an empty list, not null, unlike the recommend parsers
				// below.
				if(jsonArray.length()!=0){
					for(int i=0;i<jsonArray.length();i++){
						MyIdeaMessageInfo myIdeaMessageInfo = new MyIdeaMessageInfo();
						JSONObject jsonObj1 = jsonArray.getJSONObject(i);
						myIdeaMessageInfo.setAnswer(jsonObj1.getString("ANSWER"));//回答
						myIdeaMessageInfo.setAnswerdate(jsonObj1.getString("ANSWER_DATE"));//回复日期
						myIdeaMessageInfo.setContent(jsonObj1.getString("CONTENT"));//内容
						myIdeaMessageInfo.setQuestionDate(jsonObj1.getString("QUESTION_DATE"));//提问日期
						myIdeaMessageInfo.setStatus(jsonObj1.getString("STATUS"));//状态
						myIdeaMessageInfo.setSubject(jsonObj1.getString("SUBJECT"));//主题
						
						myIdeaMessageInfoList.add(myIdeaMessageInfo);
						
					}
				}
				
				// These are set after the loop, so a bad message entry also leaves IsOk and Msg
				// unset on the returned object.
				myIdea.setIsOk(IsOK);
				myIdea.setMsg(Msg);
				myIdea.setList(myIdeaMessageInfoList);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
    		return myIdea;
    		
		}else{
			return null;
		}
    }

	/**
	 * Every key is read before any setter runs, so one missing key, including "IsZzUser", leaves
	 * the returned bean wholly empty rather than partly filled.
	 */
	public ReportTYSocialBean parseLoginNew2(String url) {
    	ReportTYSocialBean reportTYSocialBean = null;
    	String result = requestServer(url);
    	if (result != null) {
    		try {
    			JSONObject json1= new JSONObject(result);
    			reportTYSocialBean = new ReportTYSocialBean();
				JSONObject jsonObj = json1.getJSONObject("LoginNew2Result");
				String IsOK = jsonObj.getString("IsOK");
				String Msg = jsonObj.getString("Msg");
				String NextAction = jsonObj.getString("NextAction");
				String isTyUser = jsonObj.getString("IsTyUser");
				String isTrainer = jsonObj.getString("IsTrainer");
				// read but not stored; a missing key still fails the parse
				jsonObj.getString("IsZzUser");
				String isLegalAge = jsonObj.getString("IsWeddingAge");
				
				
				reportTYSocialBean.setIsOk(IsOK);
				reportTYSocialBean.setMsg(Msg);
				reportTYSocialBean.setNextAction(NextAction);
				reportTYSocialBean.setUserType(isTyUser);
				reportTYSocialBean.setTrainer(isTrainer);
				reportTYSocialBean.setIsLegalAge(isLegalAge);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
    		return reportTYSocialBean;
    		
		}else{
			return null;
		}
	}

	/**
	 * Any missing key, including "NextAction", drops only the fields after it. An invalid body
	 * returns an empty CommonResult, not null.
	 */
	public CommonResult parseSendSmsResult(String url) {
    	CommonResult commonResult = null;
    	
    	String result = requestServer(url);
    	
    	if (result != null) {
    		try {
    			JSONObject json1= new JSONObject(result);
    			commonResult = new CommonResult();
				JSONObject jsonObj = json1.getJSONObject("SendSMSResult");
				String IsOK = jsonObj.getString("IsOK");
				String Msg = jsonObj.getString("Msg");
				String NextAction = jsonObj.getString("NextAction");
				
				
				commonResult.setIsOk(IsOK);
				commonResult.setMsg(Msg);
				commonResult.setNextAction(NextAction);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		return commonResult;
    		
		}else{
			return null;
		}
	}

	public InternalRecommendHistoryInfo parseRecommendNum(String url) {
    	InternalRecommendHistoryInfo internalRecommendHistoryInfo = null;
    	
    	String result = requestServer(url);
    	
    	if (result != null) {
    		try {
    			internalRecommendHistoryInfo = new InternalRecommendHistoryInfo();
				JSONObject jsonObj = new JSONObject(result).getJSONObject("GetRecommendNumResult");
				String IsOK = jsonObj.getString("IsOK");
				String Msg = jsonObj.getString("Msg");
				String HisTotal = jsonObj.getString("HisTotal");
				String HisSuccess = jsonObj.getString("HisSuccess");
				String CurYearTotal = jsonObj.getString("CurYearTotal");
				String CurYearSuccess = jsonObj.getString("CurYearSuccess");
				internalRecommendHistoryInfo.setIsOk(IsOK);
				internalRecommendHistoryInfo.setMsg(Msg);
				internalRecommendHistoryInfo.setHisTotal(HisTotal);
				internalRecommendHistoryInfo.setHisSuccess(HisSuccess);
				internalRecommendHistoryInfo.setCurYearTotal(CurYearTotal);
				internalRecommendHistoryInfo.setCurYearSuccess(CurYearSuccess);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
    		return internalRecommendHistoryInfo;
    		
		}else{
			return null;
		}
    }

	/**
	 * The decoded text from recommendUrl is read as a flat object with no "GetRecommendNumResult"
	 * wrapper. A null result returns null; a parse failure returns the object with the fields set
	 * before the missing key.
	 */
	public InternalRecommendHistoryInfo parseRecommendNumDirect(String paramString) {
		InternalRecommendHistoryInfo internalRecommendHistoryInfo;
		String str = fetchDecodedResult(new ApiEndpoints().recommendUrl, paramString);
		if (str == null) 
		{
			internalRecommendHistoryInfo = null;
			return internalRecommendHistoryInfo;
		}
		internalRecommendHistoryInfo = new InternalRecommendHistoryInfo();
		
		try
		{
			JSONObject paramString2 = new JSONObject(str);
			internalRecommendHistoryInfo.setIsOk(paramString2.getString("IsOK"));
			internalRecommendHistoryInfo.setMsg(paramString2.getString("Msg"));
			internalRecommendHistoryInfo.setHisTotal(paramString2.getString("HisTotal"));
			internalRecommendHistoryInfo.setHisSuccess(paramString2.getString("HisSuccess"));
			internalRecommendHistoryInfo.setCurYearTotal(paramString2.getString("CurYearTotal"));
			internalRecommendHistoryInfo.setCurYearSuccess(paramString2.getString("CurYearSuccess"));
		}
		catch (JSONException paramString2)
		{
			paramString2.printStackTrace();
		}
		return internalRecommendHistoryInfo;
	}

	public InternalRecommendRecordsLineChart parseRewardProcess(String url) {
    	InternalRecommendRecordsLineChart internalRecommendRecordsLineChart = null;
    	
    	String result = requestServer(url);
    	
    	if (result != null) {
    		try {
    			internalRecommendRecordsLineChart = new InternalRecommendRecordsLineChart();
				JSONObject jsonObj = new JSONObject(result).getJSONObject("GetRewardProcessResult");
				
				String IsOK = jsonObj.getString("IsOK");
				String Msg = jsonObj.getString("Msg");
				String SendCash = jsonObj.getString("SendCash");
				String SumCash = jsonObj.getString("SumCash");
				String WaitCash = jsonObj.getString("WaitCash");
				
				internalRecommendRecordsLineChart.setIsOk(IsOK);
				internalRecommendRecordsLineChart.setMsg(Msg);
				internalRecommendRecordsLineChart.setSendCash(SendCash);
				internalRecommendRecordsLineChart.setSumCash(SumCash);
				internalRecommendRecordsLineChart.setWaitCash(WaitCash);
				
				JSONArray jsonArray = jsonObj.getJSONArray("ProcessList");
				
				List<LineChartNode> sendNodes = new ArrayList<LineChartNode>();
				List<LineChartNode> waitNodes = new ArrayList<LineChartNode>();
				
				// getJSONArray throws if the key is missing, so a missing "ProcessList" leaves
				// both node lists unset while the cash totals stay filled.
				if(jsonArray!=null && jsonArray.length()>0){
					
					for(int i = 0; i<jsonArray.length();i++){
						
						JSONObject jsonObj1 = jsonArray.getJSONObject(i);
						
						// Only the exact string "1" counts as sent; every other status is waiting.
						// Example: statuses "1", "0", "2" give one send node and two wait nodes.
						if(jsonObj1.getString("Status").equals("1")){
							LineChartNode sendNodesVar = new LineChartNode();
							sendNodesVar.setCash(jsonObj1.getString("Cash"));
							sendNodesVar.setMouth(jsonObj1.getString("Month"));
						
							sendNodes.add(sendNodesVar);
						}else{
							LineChartNode waitNodesVar = new LineChartNode();
							waitNodesVar.setCash(jsonObj1.getString("Cash"));
							waitNodesVar.setMouth(jsonObj1.getString("Month"));
						
							waitNodes.add(waitNodesVar);
						}
						
					}
					// An empty group is stored as null, not as an empty list, so callers must
					// check for null. Only a group with at least one entry is ever set.
					if(sendNodes!=null && sendNodes.size()>0){
						internalRecommendRecordsLineChart.setSendNode(sendNodes);
					}else{
						internalRecommendRecordsLineChart.setSendNode(null);
					}
					
					if(waitNodes!=null && waitNodes.size()>0){
						internalRecommendRecordsLineChart.setWaitNode(waitNodes);
					}else{
						internalRecommendRecordsLineChart.setWaitNode(null);
					}
				}else{
					// An empty process list sets both node lists to null.
					internalRecommendRecordsLineChart.setSendNode(null);
					internalRecommendRecordsLineChart.setWaitNode(null);
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
    		return internalRecommendRecordsLineChart;
    		
		}else{
			return null;
		}
    }

	/**
	 * Unlike parseRewardProcess, this reads the counters at the top level of the decoded text, not
	 * under a wrapper object, and takes the entries from "List" rather than "ProcessList". A null
	 * decoded result returns null; any other failure returns the object with whatever fields were
	 * set before the failing key.
	 */
	public InternalRecommendRecordsLineChart parseRewardProcessDirect(String paramString) {
		
		InternalRecommendRecordsLineChart internalRecommendRecordsLineChart;
		String str = fetchDecodedResult(new ApiEndpoints().recommendUrl, paramString);
		if (str == null) 
		{
			internalRecommendRecordsLineChart = null;
			return internalRecommendRecordsLineChart;
		}
		internalRecommendRecordsLineChart = new InternalRecommendRecordsLineChart();
		
		try
		{
			JSONObject paramString2 = new JSONObject(str); 
			internalRecommendRecordsLineChart.setIsOk(paramString2.getString("IsOK"));
			internalRecommendRecordsLineChart.setMsg(paramString2.getString("Msg"));
			internalRecommendRecordsLineChart.setSendCash(paramString2.getString("SendCash"));
			internalRecommendRecordsLineChart.setSumCash(paramString2.getString("SumCash"));
			internalRecommendRecordsLineChart.setWaitCash(paramString2.getString("WaitCash"));
			
			JSONArray jSONArray = paramString2.getJSONArray("List");
			
			List<LineChartNode> sendNodes = new ArrayList<LineChartNode>();
			List<LineChartNode> waitNodes = new ArrayList<LineChartNode>();
			
			if((jSONArray != null) && (jSONArray.length() > 0)) {
				
				for(int i = 0; i<jSONArray.length();i++){
					
					JSONObject jsonObj1 = jSONArray.getJSONObject(i);
					
					if(jsonObj1.getString("Status").equals("1")){
						LineChartNode sendNodesVar = new LineChartNode();
						sendNodesVar.setCash(jsonObj1.getString("Cash"));
						sendNodesVar.setMouth(jsonObj1.getString("Month"));
					
						sendNodes.add(sendNodesVar);
					}else{
						LineChartNode waitNodesVar = new LineChartNode();
						waitNodesVar.setCash(jsonObj1.getString("Cash"));
						waitNodesVar.setMouth(jsonObj1.getString("Month"));
					
						waitNodes.add(waitNodesVar);
					}
					
				}
				if(sendNodes!=null && sendNodes.size()>0){
					internalRecommendRecordsLineChart.setSendNode(sendNodes);
				}else{
					internalRecommendRecordsLineChart.setSendNode(null);
				}
				
				if(waitNodes!=null && waitNodes.size()>0){
					internalRecommendRecordsLineChart.setWaitNode(waitNodes);
				}else{
					internalRecommendRecordsLineChart.setWaitNode(null);
				}
			}else{
				internalRecommendRecordsLineChart.setSendNode(null);
				internalRecommendRecordsLineChart.setWaitNode(null);
			}
		}
		catch (JSONException paramString2)
		{
			paramString2.printStackTrace();
		}
		return internalRecommendRecordsLineChart;
	}

	/**
	 * The two lists are parsed one after the other. If "FactoryList" is missing, the rewards are
	 * already set and the factories stay unset.
	 */
	public IWantRecommandPhoneAndRewards parseRewardType(String url) {
    	IWantRecommandPhoneAndRewards iWantRecommandPhoneAndRewards = null;
    	
    	String result = requestServer(url);
    	
    	if (result != null) {
    		try {
    			iWantRecommandPhoneAndRewards = new IWantRecommandPhoneAndRewards();
				JSONObject jsonObj = new JSONObject(result).getJSONObject("GetRewardTypeResult");
				
				String IsOK = jsonObj.getString("IsOK");
				String Msg = jsonObj.getString("Msg");
				String Telephone = jsonObj.getString("Telephone");
				
				iWantRecommandPhoneAndRewards.setIsOk(IsOK);
				iWantRecommandPhoneAndRewards.setMsg(Msg);
				iWantRecommandPhoneAndRewards.setTelephone(Telephone);
				
				JSONArray BaseCodeList = jsonObj.getJSONArray("BaseCodeList");
				
				List<IWantRecommandRewardsType> iWantRecommandRewardsTypes = new ArrayList<IWantRecommandRewardsType>();
				
				if(BaseCodeList!=null && BaseCodeList.length()>0){
					
					for(int i = 0; i<BaseCodeList.length();i++){
						
						JSONObject jsonObj1 = BaseCodeList.getJSONObject(i);
						IWantRecommandRewardsType tempRewards = new IWantRecommandRewardsType();
						tempRewards.setID(jsonObj1.getString("ID"));
						tempRewards.setName(jsonObj1.getString("Name"));
						// Order is kept as text, and the list follows the array order of the
						// response, not this value.
						tempRewards.setOrder(jsonObj1.getString("Order"));
			
						iWantRecommandRewardsTypes.add(tempRewards);
						
						
					}
					if(iWantRecommandRewardsTypes!=null && iWantRecommandRewardsTypes.size()>0){
						iWantRecommandPhoneAndRewards.setRewards(iWantRecommandRewardsTypes);
					}else{
						iWantRecommandPhoneAndRewards.setRewards(null);
					}
				}else{
					// An empty rewards array is stored as null, not as an empty list.
					iWantRecommandPhoneAndRewards.setRewards(null);
				}
				
				JSONArray FactoryList = jsonObj.getJSONArray("FactoryList");
				
				List<IWantRecommandRewardsFactory> iWantRecommandRewardsFactories = new ArrayList<IWantRecommandRewardsFactory>();
				
				if(FactoryList!=null && FactoryList.length()>0){
					
					for(int i = 0; i<FactoryList.length();i++){
						
						JSONObject jsonObj1 = FactoryList.getJSONObject(i);
						IWantRecommandRewardsFactory tempFactorys = new IWantRecommandRewardsFactory();
						tempFactorys.setID(jsonObj1.getString("ID"));
						// The factory name comes from "FactoryName", not "Name" as in the rewards
						// list.
						tempFactorys.setName(jsonObj1.getString("FactoryName"));
						tempFactorys.setOrder(jsonObj1.getString("Order"));
			
						iWantRecommandRewardsFactories.add(tempFactorys);
						
						
					}
					if(iWantRecommandRewardsFactories!=null && iWantRecommandRewardsFactories.size()>0){
						iWantRecommandPhoneAndRewards.setFactorys(iWantRecommandRewardsFactories);
					}else{
						iWantRecommandPhoneAndRewards.setFactorys(null);
					}
				}else{
					// An empty factories array is stored as null as well.
					iWantRecommandPhoneAndRewards.setFactorys(null);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
    		return iWantRecommandPhoneAndRewards;
    		
		}else{
			return null;
		}
    }

	/**
	 * The top-level key holds an array directly, not an object. An empty array returns null rather
	 * than an empty list. If an entry fails to parse, the list built so far is still returned,
	 * holding only the entries before it.
	 */
	public List<InternalRecommandDetailOneStatusEntity> parseEmpProcessTrack(String url) {
		InternalRecommandDetailOneStatusEntity internalRecommandDetailOneStatusEntity = null;
		List<InternalRecommandDetailOneStatusEntity> recommandDetailList = null;
		
		String result = requestServer(url);
		if (result != null) {
			
		    recommandDetailList = new ArrayList<InternalRecommandDetailOneStatusEntity>();
			try 
			{
				JSONArray jSONArray = new JSONObject(result).getJSONArray("GetEmpProcessTrackResult");
				
				if((jSONArray != null) && (jSONArray.length() > 0)) 
				{
					for(int i = 0; i<jSONArray.length();i++)
					{
						JSONObject jsonObj1 = jSONArray.getJSONObject(i);
						internalRecommandDetailOneStatusEntity = new InternalRecommandDetailOneStatusEntity();

						// IsOK and Msg are read per entry; there is no status field for the array
						// as a whole.
						internalRecommandDetailOneStatusEntity.setIsOk(jsonObj1.getString("IsOK"));
						internalRecommandDetailOneStatusEntity.setMsg(jsonObj1.getString("Msg"));
						internalRecommandDetailOneStatusEntity.setStatus(jsonObj1.getString("Status"));
						internalRecommandDetailOneStatusEntity.setName(jsonObj1.getString("Name"));
						internalRecommandDetailOneStatusEntity.setTelephone(jsonObj1.getString("Telephone"));
						internalRecommandDetailOneStatusEntity.setStatusID(jsonObj1.getString("StatusID"));
						
						JSONArray jsonArray1 = jsonObj1.getJSONArray("ProcessList");
						
						// An entry with an empty "ProcessList" gets a null second-level list, not
						// an empty one.
						if((jsonArray1 !=null) && (jsonArray1.length()>0)){
							
							List<InternalRecommandDetailTwoStatusEntity> recommandDetailList2 = new ArrayList<InternalRecommandDetailTwoStatusEntity>();
							
							for(int i2 = 0;i2 < jsonArray1.length();i2++){
								JSONObject jsonObj2 = jsonArray1.getJSONObject(i2);
								
								InternalRecommandDetailTwoStatusEntity internalRecommandDetailTwoStatusEntity = new InternalRecommandDetailTwoStatusEntity();
								internalRecommandDetailTwoStatusEntity.setProgressDate(jsonObj2.getString("Date"));
								internalRecommandDetailTwoStatusEntity.setStatus(jsonObj2.getString("Status"));
								
								recommandDetailList2.add(internalRecommandDetailTwoStatusEntity);
							}
							internalRecommandDetailOneStatusEntity.setTwoList(recommandDetailList2);
						}else{
							internalRecommandDetailOneStatusEntity.setTwoList(null);
						}
						recommandDetailList.add(internalRecommandDetailOneStatusEntity);
					}
				}else{
					// An empty array returns null, so callers cannot tell it apart from having no
					// response.
					recommandDetailList = null;
				}
			}catch (JSONException e) 
			{
				e.printStackTrace();
			}

			return recommandDetailList;
    		
		}else{
			return null;
		}
	}

    /**
     * 内部推荐查询
     */
    public InternalRecommendDetailResult getInternalRecommendDetail(String jsonParam) {
        // This stays null only when no response string came back. Once a response exists, the
        // result object is created before parsing, so a JSONException returns a partly filled
        // object instead of null.
        InternalRecommendDetailResult internalRecommendDetailResult = null;
        String resultString = null;
        // This query goes to its own URL through fetchDecodedResult rather than through
        // requestServer like the other methods in this class.
        String urlString = new UrlConfig().internalRecommendUrl;
        resultString = fetchDecodedResult(urlString, jsonParam);
        if (resultString != null) {
            try {
                internalRecommendDetailResult = new InternalRecommendDetailResult();
                JSONObject resultJSONObject = new JSONObject(resultString);
                // IsOK and Msg are set first, so they survive even when a later key is missing and
                // parsing stops.
                internalRecommendDetailResult.setIsOK(resultJSONObject.getString("IsOK"));
                internalRecommendDetailResult.setMsg(resultJSONObject.getString("Msg"));
                JSONArray arrJsons = resultJSONObject.getJSONArray("List");
                List<InternalRecommandDetailOneStatusEntity> mOnelist = new ArrayList<InternalRecommandDetailOneStatusEntity>();
                // An empty outer list is stored as null rather than as an empty list, so callers
                // must check for null before iterating.
                if (arrJsons != null && arrJsons.length() > 0) {
                    for (int i = 0; i < arrJsons.length(); i++) {
                        JSONObject tempObject = arrJsons.getJSONObject(i);
                        InternalRecommandDetailOneStatusEntity oneEntity = new InternalRecommandDetailOneStatusEntity();
                        oneEntity.setStatus(tempObject.getString("Status"));
                        oneEntity.setName(tempObject.getString("Name"));
                        oneEntity.setTelephone(tempObject.getString("MoblePhNo"));
                        oneEntity.setStatusID(tempObject.getString("StatusId"));
                            // Each outer entry carries its own nested "List" of progress steps. A
                            // missing key here aborts the whole parse, not just this entry.
                            JSONArray ll = tempObject.getJSONArray("List");
                            List<InternalRecommandDetailTwoStatusEntity> mlist = new ArrayList<InternalRecommandDetailTwoStatusEntity>();
                            // Empty step lists are stored as null, following the same rule as the
                            // outer list.
                            if (ll != null && ll.length() > 0) {
                                for (int j = 0; j < ll.length(); j++) {
                                    JSONObject lll = ll.getJSONObject(j);
                                    InternalRecommandDetailTwoStatusEntity ter = new InternalRecommandDetailTwoStatusEntity();
                                    ter.setProgressDate(lll.getString("LogDate"));
                                    ter.setStatus(lll.getString("Status"));
                                    mlist.add(ter);
                                }
                                oneEntity.setTwoList(mlist);
                            } else {
                                oneEntity.setTwoList(null);
                            }
                        mOnelist.add(oneEntity);
                    }
                } else {
                    mOnelist = null;
                }
                // This is set only after every entry has parsed, so an exception partway through
                // the loop leaves the list unset.
                internalRecommendDetailResult.setmOnelist(mOnelist);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return internalRecommendDetailResult;
    }

    /**
     * 名片帖
     */
    public List<NameAddressBookResult> getNameAddressBook(String jsonParam) {
        // This is null only when the server returned nothing. Otherwise the caller gets at least
        // an empty list.
        List<NameAddressBookResult> resultlist = null;
        String resultString = null;

        resultString = requestServer(jsonParam);
        if (resultString != null) {
            try {
                // The list is created before parsing, so a JSONException yields the entries parsed
                // so far, possibly none.
                resultlist = new ArrayList<NameAddressBookResult>();
                JSONObject resultJSONObject = new JSONObject(resultString);

                JSONArray entityArray = resultJSONObject
                        .getJSONArray("GetEmpContactInfoResult");
                // Here an empty array gives an empty list, unlike getInternalRecommendDetail,
                // which stores null for an empty list.
                if (entityArray.length() == 0) {
                    return resultlist;
                } else {

                    for (int arrNum = 0; arrNum < entityArray.length(); arrNum++) {
                        NameAddressBookResult singleResult = new NameAddressBookResult();
                        JSONObject single = entityArray.getJSONObject(arrNum);
                        singleResult.setBumen(single.getString("DeptName"));
                        // IsOK and Msg are read from each entry, not once for the whole response.
                        singleResult.setIsOk(single.getString("IsOK"));
                        singleResult.setMsg(single.getString("Msg"));

                        singleResult.setOffice_number(single.getString("OfficeTEL"));
                        singleResult.setPhone_number(single.getString("MobileTEL"));
                        singleResult.setShort_number(single.getString("ShortTEL"));

                        singleResult.setEmail(single.getString("GroupEmail"));
                        singleResult.setQq(single.getString("QQ"));
                        singleResult.setWeixin(single.getString("WeiXin"));

                        singleResult.setUrgent_man(single.getString("UrgentMan"));
                        singleResult.setUrgent_number(single.getString("UrgentTel"));
                        resultlist.add(singleResult);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultlist;
    }

    /**
     * 离职申请流程
     */

    public LeaveApplicationTrace getLeaveApplicationTrace(String jsonParam) {
        // This is null only when there was no response. A parse failure returns an object holding
        // whatever was set before the exception.
        LeaveApplicationTrace leaveApplicationTrace = null;
        String resultString = null;

        resultString = requestServer(jsonParam);
        if (resultString != null) {
            try {
                leaveApplicationTrace = new LeaveApplicationTrace();
                JSONObject resultJSONObject = new JSONObject(resultString);
                JSONObject ding = resultJSONObject
                        .getJSONObject("DimissionFormTrackingResult");
                leaveApplicationTrace.setIsOk(ding.getString("IsOK"));
                leaveApplicationTrace.setMsg(ding.getString("Msg"));

                // The sign log and form details are read only when IsOK is exactly "1". For any
                // other value, node and detail stay unset, so callers must check IsOK before
                // reading them.
                if (ding.getString("IsOK").equals("1")) {
                    JSONArray level = ding
                            .getJSONArray("DimissionSignLog");
                    List<LeaveApplicationTraceNode> llist = new ArrayList<LeaveApplicationTraceNode>();
                    // An empty sign log is stored as null rather than as an empty list.
                    if (level != null && level.length() > 0) {
                        for (int i = 0; i < level.length(); i++) {
                            JSONObject lll = level.getJSONObject(i);
                            LeaveApplicationTraceNode l = new LeaveApplicationTraceNode();
                            l.setOPT_TIME(lll.getString("OPT_TIME"));
                            l.setROUTE_DESC(lll.getString("ROUTE_DESC"));
                            l.setROUTE_FLAG(lll.getString("ROUTE_FLAG"));
                            l.setFORM_CODE(lll.getString("FORM_CODE"));
                            l.setFORM_STATUS(lll.getString("FORM_STATUS"));
                            llist.add(l);
                        }
                        leaveApplicationTrace.setNode(llist);
                    } else {
                        leaveApplicationTrace.setNode(null);
                    }
                    JSONArray convert = ding
                            .getJSONArray("DimissionInfo");
                    List<LeaveApplicationTraceDetail> deList = new ArrayList<LeaveApplicationTraceDetail>();
                    // An empty details array is likewise stored as null.
                    if (convert != null && convert.length() > 0) {
                        for (int j = 0; j < convert.length(); j++) {
                            JSONObject lll = convert.getJSONObject(j);
                            LeaveApplicationTraceDetail lat = new LeaveApplicationTraceDetail();
                            lat.setDIMISSION_EXPLAIN(lll
                                    .getString("DIMISSION_EXPLAIN"));
                            // DIMISSION_REASON, with no suffix, fills the first reason field.
                            lat.setDIMISSION_REASON1(lll
                                    .getString("DIMISSION_REASON"));
                            lat.setDIMISSION_REASON2(lll
                                    .getString("DIMISSION_REASON2"));
                            lat.setDIMISSION_REASON3(lll
                                    .getString("DIMISSION_REASON3"));
                            lat.setDIMISSION_SUGGEST(lll
                                    .getString("DIMISSION_SUGGEST"));
                            lat.setDIMISSION_TYPE(lll
                                    .getString("DIMISSION_TYPE"));
                            // EMP_NAME from the server fills the user name field.
                            lat.setUSER_NAME(lll.getString("EMP_NAME"));
                            lat.setIS_CITY(lll.getString("IS_CITY"));
                            lat.setMOBILE_TEL(lll.getString("MOBILE_TEL"));
                            lat.setSINCE_WAY(lll.getString("SINCE_WAY"));
                            lat.setTAKE_WORK(lll.getString("TAKE_WORK"));
                            lat.setINSURANCE_CHANGE_INFO(lll
                                    .getString("INSURANCE_CHANGE_INFO"));
                            lat.setLAST_WORK_DATE(lll
                                    .getString("LAST_WORK_DATE"));

                            deList.add(lat);
                        }
                        leaveApplicationTrace.setlDetail(deList);
                    } else {
                        leaveApplicationTrace.setlDetail(null);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return leaveApplicationTrace;
    }

    /**
     * 请假流程
     */

    public LeaveFormTrackingResult getLeaveFormTracking(String jsonParam) {
        LeaveFormTrackingResult leaveFormTrackingResult = null;
        String resultString = null;

        resultString = requestServer(jsonParam);
        // This logs the request parameters, not the server response.
        Logger2.log(getClass(), "请假追踪： " + jsonParam);

        // TextUtils.isEmpty rejects both null and "", so an empty response returns null here. The
        // methods that check only for null would pass "" to new JSONObject, which throws
        // JSONException.
        if (!TextUtils.isEmpty(resultString)) {
            try {
                leaveFormTrackingResult = new LeaveFormTrackingResult();
                JSONObject resultJSONObject = new JSONObject(resultString);
                JSONObject ding = resultJSONObject
                        .getJSONObject("LeaveFormTrackingResult");
                leaveFormTrackingResult.setIsOk(ding.getString("IsOK"));
                leaveFormTrackingResult.setMsg(ding.getString("Msg"));
                leaveFormTrackingResult.setFormCode(ding.getString("FormCode"));
                leaveFormTrackingResult.setFormStatus(ding
                        .getString("FormStatus"));
                leaveFormTrackingResult
                        .setLeaveType(ding.getString("LeaveType"));
                leaveFormTrackingResult.setStartTime(ding.getString("StartTime"));
                leaveFormTrackingResult.setEndTime(ding.getString("EndTime"));
                leaveFormTrackingResult
                        .setLeaveHours(ding.getString("LeaveHours"));
                leaveFormTrackingResult
                        .setDeputyName(ding.getString("DeputyName"));
                leaveFormTrackingResult
                        .setLeaveReason(ding.getString("LeaveReason"));

                // Unlike the trace methods above, an empty sign log gives an empty list here,
                // never null.
                JSONArray entityArray = ding.getJSONArray("LeaveSignLog");
                List<LeaveSignLog> leaveSignList = new ArrayList<LeaveSignLog>();
                if (entityArray.length() != 0) {
                    for (int i = 0; i < entityArray.length(); i++) {
                        LeaveSignLog leaveSign = new LeaveSignLog();
                        JSONObject single = entityArray.getJSONObject(i);
                        leaveSign.setRouteDesc(single.getString("ROUTE_DESC"));
                        leaveSign.setOptTime(single.getString("OPT_TIME"));
                        leaveSign.setRouteFlag(single.getString("ROUTE_FLAG"));
                        leaveSignList.add(leaveSign);
                    }
                }
                leaveFormTrackingResult.setLeaveSignLogList(leaveSignList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return leaveFormTrackingResult;
    }

    /**
     * 请假单操作
     */
    public CommonResult optLeaveForm(String jsonParam) {
        CommonResult result = null;
        String resultString = null;

        resultString = requestServer(jsonParam);
        if (!TextUtils.isEmpty(resultString)) {
            try {
                // The result is created inside the try but before parsing, so bad JSON returns a
                // CommonResult with IsOK and Msg unset rather than null.
                result = new CommonResult();
                JSONObject resultJSONObject = new JSONObject(resultString);
                JSONObject ding = resultJSONObject
                        .getJSONObject("OptLeaveFormResult");
                result.setIsOk(ding.getString("IsOK"));
                result.setMsg(ding.getString("Msg"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public CommonResult submitExperience(String jsonParam) {
        CommonResult result = null;
        String resultString = null;

        resultString = requestServer(jsonParam);
        if (resultString != null) {
            // The result is created before the try, so a parse failure returns an empty
            // CommonResult; null means only that there was no response.
            result = new CommonResult();
            try {
                JSONObject resultJSONObject = new JSONObject(resultString);
                JSONObject resultObject = resultJSONObject
                        .getJSONObject("SubmitExperienceResult");
                result.setIsOk(resultObject.getString("IsOK"));
                result.setMsg(resultObject.getString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public CommonResult submitCheckIn(String jsonParam) {
        CommonResult result = null;
        String resultString = null;

        resultString = requestServer(jsonParam);
        if (resultString != null) {
            // This follows the same null and partial-result rule as submitExperience.
            result = new CommonResult();
            try {
                JSONObject resultJSONObject = new JSONObject(resultString);
                JSONObject resultObject = resultJSONObject
                        .getJSONObject("SubmitCheckInResult");
                result.setIsOk(resultObject.getString("IsOK"));
                result.setMsg(resultObject.getString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public CommonResult postCheckIn(String jsonParam) {
        CommonResult result = null;
        String resultString = null;

        resultString = requestServer(jsonParam);
        if (resultString != null) {
            // This follows the same null and partial-result rule as submitExperience.
            result = new CommonResult();
            try {
                JSONObject resultJSONObject = new JSONObject(resultString);
                JSONObject resultObject = resultJSONObject
                        .getJSONObject("PostCheckInResult");
                result.setIsOk(resultObject.getString("IsOK"));
                result.setMsg(resultObject.getString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 学分查询
     */

    public CreditQuery getCreditInfo(String jsonParam) {
        CreditQuery creditQuery = null;
        String resultString = null;

        resultString = requestServer(jsonParam);
        if (resultString != null) {
            // The result is created before parsing, so a failure returns it with only the fields
            // set up to that point.
            creditQuery = new CreditQuery();
            try {
                JSONObject resultJSONObject = new JSONObject(resultString);
                JSONObject result = resultJSONObject
                        .getJSONObject("GetCreditInfoResult");
                creditQuery.setIsOk(result.getString("IsOK"));
                creditQuery.setMsg(result.getString("Msg"));
                List<CreditQueryList> creditQueryList = new ArrayList<CreditQueryList>();
                List<CreditTargetList> creditTargetList = new ArrayList<CreditTargetList>();
                List<CreditTtlTime> creditTtlTime = new ArrayList<CreditTtlTime>();
                // All three arrays are fetched before any of them is parsed, so if any one key is
                // missing, parsing stops with none of the lists set.
                JSONArray creditDetail = result.getJSONArray("CreditDetail");
                JSONArray creditTarget = result.getJSONArray("CreditTarget");
                JSONArray creditTtl = result.getJSONArray("CreditTTL");

                if (creditTtl.length() != 0) {

                    for (int i = 0; i < creditTtl.length(); i++) {
                        CreditTtlTime creditTtl1 = new CreditTtlTime();
                        JSONObject single = creditTtl.getJSONObject(i);
                        creditTtl1.setTtlScore(single.getString("TTL_SCORE"));
                        creditTtl1.setYearDefine(single.getString("YEAR_DEFINE"));
                        creditTtlTime.add(creditTtl1);
                    }
                }
                // Lists are stored in the order totals, details, targets. If a later loop throws,
                // the lists stored before it remain set on the result.
                creditQuery.setCtt(creditTtlTime);

                // Empty arrays give empty lists, never null.
                if (creditDetail.length() != 0) {
                    for (int i = 0; i < creditDetail.length(); i++) {
                        CreditQueryList creditQueryEntity = new CreditQueryList();
                        JSONObject single = creditDetail.getJSONObject(i);
                        creditQueryEntity.setCreditClass(single.getString("STUDY_CLASS"));
                        creditQueryEntity.setCreditType(single.getString("CLASS_TYPE"));
                        creditQueryEntity.setCreditCount(single.getString("CREDIT_SCORE"));
                        creditQueryEntity.setCreditTime(single.getString("STUDY_DATE"));
                        creditQueryEntity.setCreditYesOrNo(single
                                .getString("IS_TEACHER"));
                        creditQueryList.add(creditQueryEntity);
                    }
                }
                creditQuery.setList(creditQueryList);
                if (creditTarget.length() != 0) {

                    for (int i = 0; i < creditTarget.length(); i++) {
                        CreditTargetList creditTargetEntity = new CreditTargetList();
                        JSONObject single = creditTarget.getJSONObject(i);
                        creditTargetEntity.setClassType(single.getString("CLASS_TYPE"));
                        creditTargetEntity.setPlanScore(single.getString("PLAN_SCORE"));
                        creditTargetEntity.setActualScore(single.getString("ACTUAL_SCORE"));
                        creditTargetEntity.setIsTtl(single.getString("IS_TTL"));
                        // JSON keys are case-sensitive, and min_score and Achieve_rate are read in
                        // this exact case, unlike the upper-case keys around them.
                        creditTargetEntity.setMinScore(single.getString("min_score"));
                        creditTargetEntity.setAchieveRate(single.getString("Achieve_rate"));
                        creditTargetList.add(creditTargetEntity);
                    }
                }
                creditQuery.setList1(creditTargetList);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return creditQuery;

    }

    /**
     * 缺勤查询
     */

    public NotWork getAbsentInfo(String jsonParam) {
        NotWork notWork = null;
        String resultString = null;

        resultString = requestServer(jsonParam);
        if (resultString != null) {
            // The result is created before parsing. A missing key leaves every field after it
            // unset.
            notWork = new NotWork();
            try {
                JSONObject resultJSONObject = new JSONObject(resultString);
                JSONObject resultObject = resultJSONObject
                        .getJSONObject("GetAbsentInfoResult");
                notWork.setIsOk(resultObject.getString("IsOK"));
                notWork.setMsg(resultObject.getString("Msg"));
                // Absent_TTL fills count and Leave_Rate fills LeaveWraing.
                notWork.setCount(resultObject.getString("Absent_TTL"));
                notWork.setRemarkUrl(resultObject.getString("Remark_Url"));
                notWork.setLeaveWraing(resultObject.getString("Leave_Rate"));

                // If AbsentDetail is empty, the list is empty rather than null.
                List<NotWorkList> notWorkList = new ArrayList<NotWorkList>();
                JSONArray entityArray = resultObject
                        .getJSONArray("AbsentDetail");
                if (entityArray.length() != 0) {
                    for (int i = 0; i < entityArray.length(); i++) {
                        NotWorkList notWorkEntity = new NotWorkList();
                        JSONObject single = entityArray.getJSONObject(i);
                        notWorkEntity.setNotWorkDate(single.getString("AbsentDate"));
                        notWorkEntity.setNotWorkCountTime(single
                                .getString("AbsentHours"));
                        notWorkEntity.setNotWorkType(single.getString("AbsentType"));
                        notWorkEntity.setNotWorkDataSource(single
                                .getString("DataSource"));
                        notWorkEntity.setNotWorkAffirmDate(single
                                .getString("ConfirmDate"));
                        notWorkList.add(notWorkEntity);
                    }
                }
                notWork.setList(notWorkList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return notWork;

    }

    /**
     * 限量秒杀
     */

    public LimitedSpikeResult getLimitedSpike(String jsonParam) {
        LimitedSpikeResult limitedSpikeResult = null;
        String resultString = null;

        resultString = requestServer(jsonParam);
        if (!TextUtils.isEmpty(resultString)) {
            try {
                limitedSpikeResult = new LimitedSpikeResult();
                JSONObject resultJSONObject = new JSONObject(resultString);
                JSONObject result = resultJSONObject
                        .getJSONObject("GetLimitedSpikeResult");
                limitedSpikeResult.setIsOk(result.getString("IsOK"));
                limitedSpikeResult.setMsg(result.getString("Msg"));

                JSONArray entityArray = result.getJSONArray("SpikeList");
                List<SpikeList> spikeList = new ArrayList<SpikeList>();
                // No emptiness check is needed here, because a zero-length array yields an empty
                // list.
                for (int i = 0; i < entityArray.length(); i++) {
                    SpikeList spike = new SpikeList();
                    JSONObject single = entityArray.getJSONObject(i);
                    spike.setActivityID(single.getString("ActivityID"));
                    spike.setActivityName(single.getString("ActivityName"));
                    spike.setActivityDetail(single.getString("ActivityDetail"));
                    spike.setActivityStatus(single.getString("ActivityStatus"));
                    spike.setActivityURL(single.getString("ActivityURL"));
                    spike.setMaxNum(single.getString("MaxNum"));
                    spike.setRestNum(single.getString("RestNum"));
                    spikeList.add(spike);
                }
                limitedSpikeResult.setList(spikeList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return limitedSpikeResult;
    }

    /**
     * 限量秒杀：参加活动
     */

    public CommonResult actionSeckill(String jsonParam) {
        CommonResult result = null;
        String resultString = null;

        resultString = requestServer(jsonParam);
        if (!TextUtils.isEmpty(resultString)) {
            try {
                result = new CommonResult();
                JSONObject resultJSONObject = new JSONObject(resultString);
                JSONObject jsonObject = resultJSONObject
                        .getJSONObject("ActionSeckillResult");
                result.setIsOk(jsonObject.getString("IsOK"));
                result.setMsg(jsonObject.getString("Msg"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * banner图，key 为返回结果的节点名
     */

    public BannerListResult getBannerListByKey(String jsonParam, String key) {
        BannerListResult bannerListResult = null;
        String resultString = null;

        resultString = requestServer(jsonParam);
        if (!TextUtils.isEmpty(resultString)) {
            try {
                bannerListResult = new BannerListResult();
                JSONObject resultJSONObject = new JSONObject(resultString);
                // The key selects the wrapper node of the response. If that node is absent,
                // getJSONObject throws and the result comes back with no fields set.
                JSONObject result = resultJSONObject
                        .getJSONObject(key);
                bannerListResult.setIsOk(result.getString("IsOK"));
                bannerListResult.setMsg(result.getString("Msg"));

                JSONArray entityArray = result.getJSONArray("BannerDetail");
                List<BannerDetail> bannerList = new ArrayList<BannerDetail>();
                // Every banner entry must carry all thirteen keys. One missing key aborts the loop
                // and leaves the list unset.
                for (int i = 0; i < entityArray.length(); i++) {
                    JSONObject single = entityArray.getJSONObject(i);
                    BannerDetail banner = new BannerDetail();
                    banner.setType(single.getString("TYPE"));
                    banner.setPicUrl(single.getString("PIC_URL"));
                    banner.setLinkUrl(single.getString("LINK_URL"));
                    banner.setFunctionName(single.getString("FUNCTION_NAME"));
                    banner.setIsJumpin(single.getString("IS_JUMPIN"));
                    banner.setFunReturnName(single.getString("FUN_RETURN_NAME"));
                    banner.setKey(single.getString("Key"));
                    banner.setId(single.getString("ID"));
                    banner.setIsCount(single.getString("IS_COUNT"));
                    banner.setShare(single.getString("Share"));
                    banner.setShareDes(single.getString("ShareDes"));
                    banner.setShareIcon(single.getString("ShareIcon"));
                    banner.setShareTitle(single.getString("ShareTitle"));
                    bannerList.add(banner);
                }
                bannerListResult.setList(bannerList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bannerListResult;
    }

    public BannerListResult loadBannerList(Context context, String jsonParam, String key) {
        BannerListResult bannerListResult = null;
        // Only null is filtered out here, so an empty string is still handed on to
        // parseBannerList.
        String resultString = requestServer(jsonParam);
        if (resultString != null) {
            // The context and key are passed through unchanged.
            bannerListResult = parseBannerList(context, resultString, key);
        }
        return bannerListResult;
    }

	/**
	 * 解析服务器返回的Banner列表的json串
	 * @param mContext 上下文
	 * @param jsonString json字符串
	 * @param jsonArryKey 结果对象的键
	 */
	public static BannerListResult parseBannerList(Context mContext,
			String jsonString, String jsonArryKey) {
		// This method never returns null. On a JSONException the caller gets this object with only
		// the fields set before the failure.
		BannerListResult result = new BannerListResult();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONObject json = jsonObject.getJSONObject(jsonArryKey);
			result.setIsOk(json.getString("IsOK"));
			// Only a response whose IsOK is "1" is cached. The whole raw jsonString is stored
			// under the Notice menu key before Msg and BannerDetail are read, so a response that
			// later fails on a missing field is still cached. getString has already thrown if IsOK
			// is absent, so getIsOk() is non-null here. A numeric 1 also matches, because
			// getString turns it into "1".
			if (result.getIsOk().equals("1"))
				AppPrefs.setMenuValue(AppContants.MenuKey.Notice.toString(), jsonString);
			
			result.setMsg(json.getString("Msg"));
			JSONArray jsonArray = json.getJSONArray("BannerDetail");
			List<BannerDetail> list = new ArrayList<BannerDetail>();
			// Every key read below is required, because getString throws when a key is missing.
			// One incomplete banner therefore drops the whole list: setList is skipped, and IsOk
			// and Msg stay set without a list.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject0 = jsonArray.getJSONObject(i);
				BannerDetail detail = new BannerDetail();
				detail.setType(jsonObject0.getString("TYPE"));
				detail.setPicUrl(jsonObject0.getString("PIC_URL"));
				detail.setLinkUrl(jsonObject0.getString("LINK_URL"));
				detail.setFunctionName(jsonObject0.getString("FUNCTION_NAME"));
				detail.setIsJumpin(jsonObject0.getString("IS_JUMPIN"));
				detail.setFunReturnName(jsonObject0.getString("FUN_RETURN_NAME"));
				detail.setKey(jsonObject0.getString("Key"));
				detail.setId(jsonObject0.getString("ID"));
				detail.setIsCount(jsonObject0.getString("IS_COUNT"));
				detail.setShare(jsonObject0.getString("Share"));
				detail.setShareDes(jsonObject0.getString("ShareDes"));
				detail.setShareIcon(jsonObject0.getString("ShareIcon"));
				detail.setShareTitle(jsonObject0.getString("ShareTitle"));	
				list.add(detail);
			}
			// The list is attached only after the loop finishes, so the result never holds a
			// partly filled list.
			result.setList(list);
				
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	 }

	 /**
	  * 获得员工工作业绩信息
	  */
	public PerformanceInfoList parsePerformanceList(String url) {
		PerformanceInfoList mPerformanceInfoList = new PerformanceInfoList();
		List<PerformanceInfo> performanceInfolist = new ArrayList<PerformanceInfo>();
		String jsonString = requestServer(url);
		PerformanceInfo mPerformanceInfo;
		// The result is null only when the response is null. Non-JSON input, including "", still
		// returns this object, with whatever was set before the exception.
		if (jsonString!=null) {
			try {
				JSONObject mjsonObject = new JSONObject(jsonString);
				JSONObject mjsonObject2 = mjsonObject
						.getJSONObject("GetAssessInfoResult");
				mPerformanceInfoList.setIsOk(mjsonObject2.getString("IsOK"));
				mPerformanceInfoList.setMsg(mjsonObject2.getString("Msg"));
				JSONArray json3 = mjsonObject2.getJSONArray("AssessDetail");
				for (int i = 0; i < json3.length(); i++) {
					mPerformanceInfo = new PerformanceInfo();
					JSONObject mjsonObject3 = json3.getJSONObject(i);
					mPerformanceInfo.setYear(mjsonObject3.getString("YEAR_NO"));
					mPerformanceInfo.setYearPeriod(mjsonObject3.getString("YEAR_PERIOD"));
					mPerformanceInfo.setAssessLevel(mjsonObject3.getString("ASSESS_LEVEL"));
					performanceInfolist.add(mPerformanceInfo);
				}
				mPerformanceInfoList
						.setPerformanceInfolist(performanceInfolist);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			mPerformanceInfoList =null;
		}
		return mPerformanceInfoList;
	}

	
	
	/**
	 * 解析服务器返回的权益信息
	 * @param url 请求地址
	 */
	public MyRightResult parseMyRightResult(String url) {
		MyRightResult result = null;		
		String jsonString= requestServer(url);
		// TextUtils.isEmpty treats both null and "" as no response, so either one gives a null
		// result. Methods that check only for null instead pass "" to JSONObject, which throws and
		// leaves a non-null, empty result.
		if (!TextUtils.isEmpty(jsonString)) {
			result = new MyRightResult();
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				JSONObject json = jsonObject.getJSONObject("GetMyRightResult");
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
				JSONArray jsonArray = json.getJSONArray("RightDetail");
				List<RightDetail> list = new ArrayList<RightDetail>();
				// If any item lacks one of these six keys, setList is never called, while IsOk and
				// Msg keep the values already read.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject0 = jsonArray.getJSONObject(i);
					RightDetail detail = new RightDetail();
					detail.setAddress(jsonObject0.getString("Address"));
					detail.setName(jsonObject0.getString("Name"));
					detail.setPicURL(jsonObject0.getString("PicURL"));					
					detail.setRight(jsonObject0.getString("Right"));
					detail.setSpecial(jsonObject0.getString("Special"));
					detail.setStarLevel(jsonObject0.getString("StarLevel"));
					list.add(detail);
				}
				result.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	/**
	 * 解析服务器返回的活动记录信息
	 * @param url 请求地址
	 */
	public ActivityLogResult parseActivityLogResult(String url) {
		ActivityLogResult result = null;		
		String jsonString= requestServer(url);
		// The null/empty handling is the same as parseMyRightResult: null result for no response,
		// partial result for a JSON failure.
		if (!TextUtils.isEmpty(jsonString)) {
			result = new ActivityLogResult();
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				JSONObject json = jsonObject.getJSONObject("GetActivityLogResult");
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
				JSONArray jsonArray = json.getJSONArray("ActivityLogDetail");
				List<SeckillRecord> list = new ArrayList<SeckillRecord>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject0 = jsonArray.getJSONObject(i);
					SeckillRecord detail = new SeckillRecord();
					detail.setActID(jsonObject0.getString("ACTID"));
					detail.setAddress(jsonObject0.getString("Address"));
					detail.setGetTime(jsonObject0.getString("GetTime"));
					detail.setGiftName(jsonObject0.getString("GiftName"));
					detail.setId(jsonObject0.getString("ID"));
					detail.setIsGet(jsonObject0.getString("IsGet"));
					detail.setName(jsonObject0.getString("Name"));
					detail.setPicURL(jsonObject0.getString("PicURL"));					
					detail.setSuccessTime(jsonObject0.getString("SuccessTime"));
					list.add(detail);
				}
				result.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	/**
	 * 获得（积分换礼）结果
	 * @param url
	 */
	public CommonResult parseActivityGiftResult(String url) {
		CommonResult result = null;
		String jsonString = requestServer(url);
		if (!TextUtils.isEmpty(jsonString)) {
			result = new CommonResult();
			try {
				JSONObject mjsonObject = new JSONObject(jsonString);
				JSONObject mjsonObject2 = mjsonObject
						.getJSONObject("GetActivityGiftResult");
				result.setIsOk(mjsonObject2.getString("IsOK"));
				result.setMsg(mjsonObject2.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	
	/**
	 * 获得公告中转实体类对象
	 * @param url
	 */
	public NoticeDeliver parseNoticeDeliver(String url){
		NoticeDeliver mNoticeDeliver = null;
		String jsonString = requestServer(url);
		List<NoticeDeliverDetail> mlist;
		NoticeDeliverDetail mNoticeDeliverDetail;
		// Only null is screened here. An empty or non-JSON response still returns a NoticeDeliver
		// with nothing set.
		if (jsonString !=null) {
			mNoticeDeliver = new NoticeDeliver();
			try {
				JSONObject mjsonObject = new JSONObject(jsonString);
				JSONObject mjsonObject2 = mjsonObject.getJSONObject("RefreshNoticeListResult");//结果
				mNoticeDeliver.setIsOk(mjsonObject2.getString("IsOK"));
				mNoticeDeliver.setMsg(mjsonObject2.getString("Msg"));
				
				// The list is created before NoticeDetail is read. An empty array still ends with
				// an empty list attached, while a missing NoticeDetail key leaves the detail list
				// unset.
				mlist = new ArrayList<NoticeDeliverDetail>();
				JSONArray jsa = mjsonObject2.getJSONArray("NoticeDetail");//公告数组
				if (jsa.length()!=0) {
					for (int i = 0; i < jsa.length(); i++) {
						mNoticeDeliverDetail =new NoticeDeliverDetail();//实体类开始
						JSONObject o = jsa.getJSONObject(i);
						mNoticeDeliverDetail.setNoticeId(o.getString("NoticeID"));
						mNoticeDeliverDetail.setPublishTime(o.getString("PublishTime"));
						mNoticeDeliverDetail.setSubject(o.getString("Subject"));
						mNoticeDeliverDetail.setSummary(o.getString("Summary"));
						mNoticeDeliverDetail.setTipURL(o.getString("TipURL"));
						mNoticeDeliverDetail.setId(o.getString("ID"));
						mNoticeDeliverDetail.setIsNew(o.getString("IsNew"));
						mNoticeDeliverDetail.setIsUp(o.getString("IsUp"));
						mNoticeDeliverDetail.setLookTimes(o.getString("LookTimes"));
						mNoticeDeliverDetail.setUpTimes(o.getString("UpTimes"));
						mNoticeDeliverDetail.setShare(o.getString("Share"));
						mNoticeDeliverDetail.setLinkTo(o.getString("LinkTo"));
						mlist.add(mNoticeDeliverDetail);//齐活
					}	
				}
				mNoticeDeliver.setDetailList(mlist);
			} catch (JSONException e) {
				e.printStackTrace();
			}			
		}
		return mNoticeDeliver;
	}

	
	/**
	 * 获得IntegralSignInfo实体类对象,包含LevelRank内排名实体类对象列表{IntegralSignItem}(包含姓名,排名,总积分)
	 * @param url
	 * @return mIntegralSignInfo
	 */
	public IntegralSignInfo parseIntegralSignInfo(String url) {
		IntegralSignInfo mIntegralSignInfo = new IntegralSignInfo();
		List<IntegralSignItem> mIntegralSignItemList = new ArrayList<IntegralSignItem>();
		IntegralSignItem mIntegralSignItem;
		String jsonString = requestServer(url);
		// The object is built before the request. It is replaced by null only when the response is
		// null, and any parse failure returns it partly filled.
		if (jsonString != null) {
			try {
				JSONObject mjsonObject = new JSONObject(jsonString);
				JSONObject mjsonObject1 = mjsonObject
						.getJSONObject("GetInitInfoResult");

				mIntegralSignInfo.setIsOk(mjsonObject1.getString("IsOK"));
				mIntegralSignInfo.setMsg(mjsonObject1.getString("Msg"));

				// These five top-level fields are all required. If one is missing, LevelRank is
				// never read and the item list is not set.
				mIntegralSignInfo.setCurRank(mjsonObject1.getString("CUR_RANK"));
				mIntegralSignInfo.setIsSign(mjsonObject1.getString("IS_SIGN"));
				mIntegralSignInfo.setNamePicUrl(mjsonObject1.getString("NAME_PIC_URL"));
				mIntegralSignInfo.setLevelPicUrl(mjsonObject1.getString("LEVEL_PIC_URL"));
				mIntegralSignInfo.setValidMoney(mjsonObject1.getString("VALID_MONEY"));
				
				JSONArray jsonArray = mjsonObject1.getJSONArray("LevelRank");
				for (int j = 0; j < jsonArray.length(); j++) {
					mIntegralSignItem = new IntegralSignItem();
					JSONObject mjsonObject2 = jsonArray.getJSONObject(j);
					mIntegralSignItem.setName(mjsonObject2.getString("NAME"));
					mIntegralSignItem.setRank(mjsonObject2.getString("RANK"));
					mIntegralSignItem.setSumMoney(mjsonObject2.getString("SUM_MONEY"));
					mIntegralSignItemList.add(mIntegralSignItem);
				}
				mIntegralSignInfo.setIntegralSignItemList(mIntegralSignItemList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			mIntegralSignInfo =null;
		}
		return mIntegralSignInfo;
	}

	
	/**
	 * 获得积分记录实体类对象
	 * @param url
	 */
	public IntegralSignMoneyResult parseIntegralSignMoneyResult(String url){
		// Here too, only a null response gives null; other failures return a partly filled result.
		IntegralSignMoneyResult mIntegralSignMoneyResult = new IntegralSignMoneyResult();
		List<IntegralSignMoneyInfo> mIntegralSignMoneyInfoList = new ArrayList<IntegralSignMoneyInfo>();
		IntegralSignMoneyInfo mIntegralSignMoneyInfo;
		String jsonString = requestServer(url);
		if (jsonString!=null) {
			try {
				JSONObject json = new JSONObject(jsonString);
				JSONObject json2 = json.getJSONObject("GetMoneyRecordResult");
				mIntegralSignMoneyResult.setIsOk(json2.getString("IsOK"));
				mIntegralSignMoneyResult.setMsg(json2.getString("Msg"));
				// The array key is lowercase "record", unlike the capitalised keys used elsewhere.
				JSONArray jsonArray = json2.getJSONArray("record");
				for (int i = 0; i < jsonArray.length(); i++) {
					mIntegralSignMoneyInfo = new IntegralSignMoneyInfo();
					JSONObject json3 = jsonArray.getJSONObject(i);
					mIntegralSignMoneyInfo.setTypeName(json3.getString("TypeName"));
					mIntegralSignMoneyInfo.setDate(json3.getString("Date"));
					mIntegralSignMoneyInfo.setMoney(json3.getString("Money"));
					mIntegralSignMoneyInfoList.add(mIntegralSignMoneyInfo);
				}
				mIntegralSignMoneyResult.setIntegralSignMoneyInfoList(mIntegralSignMoneyInfoList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			mIntegralSignMoneyResult =null;
		}
		return mIntegralSignMoneyResult;
	}

	
	/**
	 * 获得电子书--我的书籍 实体类
	 * @param url
	 */
	public BookDetailResult parseMyBooksResult(String url){
		BookDetailResult mBookDetailResult = new BookDetailResult();
		List<BookInfo> mBookInfoList = new ArrayList<BookInfo>();
		BookInfo mBookInfo;
		String jsonString = requestServer(url);
		if (jsonString!=null) {
			try {
				JSONObject json = new JSONObject(jsonString);
				JSONObject json2 = json.getJSONObject("GetMyBooksResult");//结果
				mBookDetailResult.setIsOk(json2.getString("IsOK"));
				mBookDetailResult.setMsg(json2.getString("Msg"));
				
				JSONArray jsonArray = json2.getJSONArray("BookList");
				for (int i = 0; i < jsonArray.length(); i++) {//书数组
					mBookInfo = new BookInfo();
					JSONObject json3 = jsonArray.getJSONObject(i);
					// This list reads IS_FIX and TYPE, which the other book lists do not. It does
					// not read SIZE, PRICE, AUTHOR or the counters, so those stay unset on these
					// BookInfo objects.
					mBookInfo.setBookId(json3.getString("ID"));
					mBookInfo.setBookCoverUrl(json3.getString("COVER_URL"));
					mBookInfo.setBookIsFix(json3.getString("IS_FIX"));
					mBookInfo.setBookType(json3.getString("TYPE"));
					mBookInfo.setTitle(json3.getString("TITLE"));
					mBookInfo.setStyleFlag(json3.getString("STYLE_FLAG"));
					mBookInfo.setWebUrl(json3.getString("WEB_URL"));
					mBookInfoList.add(mBookInfo);
				}
				mBookDetailResult.setBookInfoList(mBookInfoList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			mBookDetailResult = null;
		}
		return mBookDetailResult;
	}

	
	/**
	 * 解析获得精彩推荐信息
	 * 
	 * @param url
	 */
	public BookRecommendResult parseRecommendBooksResult(String url){
		BookRecommendResult mBookRecommendResult = new BookRecommendResult();
		List<BookInfo> mBookInfoList = new ArrayList<BookInfo>();
		BookInfo mBookInfo;
		String jsonString = requestServer(url);
		if (jsonString!=null) {
			try {
				JSONObject json = new JSONObject(jsonString);
				JSONObject json2 = json.getJSONObject("GetBooksByRecomResult");//结果
				mBookRecommendResult.setIsOk(json2.getString("IsOK"));
				mBookRecommendResult.setMsg(json2.getString("Msg"));
				
				JSONArray jsonArray = json2.getJSONArray("BookList");
				for (int i = 0; i < jsonArray.length(); i++) {//书数组
					mBookInfo = new BookInfo();
					JSONObject json3 = jsonArray.getJSONObject(i);
					mBookInfo.setBookId(json3.getString("ID"));
					mBookInfo.setBookCoverUrl(json3.getString("COVER_URL"));
					mBookInfo.setTitle(json3.getString("TITLE"));
					mBookInfo.setSize(json3.getString("SIZE"));
					mBookInfo.setPrice(json3.getString("PRICE"));
					mBookInfo.setSummary(json3.getString("SUMMARY"));
					// Only the recommendation list reads BRIEF_INTRO. A response without it fails
					// the whole list, while the ranking and by-type lists never need it.
					mBookInfo.setBriefInfo(json3.getString("BRIEF_INTRO"));
					mBookInfo.setAuthor(json3.getString("AUTHOR"));
					mBookInfo.setPublishTime(json3.getString("PUBLISH_TIME"));
					mBookInfo.setUpTiems(json3.getString("UP_TIMES"));
					mBookInfo.setLookTimes(json3.getString("LOOK_TIMES"));
					mBookInfo.setStyleFlag(json3.getString("STYLE_FLAG"));
					mBookInfo.setWebUrl(json3.getString("WEB_URL"));
					mBookInfoList.add(mBookInfo);
				}
				mBookRecommendResult.setBook_recommend_list(mBookInfoList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			mBookRecommendResult = null;
		}
		return mBookRecommendResult;
	}

	
	/**
	 *获得书籍评论(GetBookCommentResult),包括(List<BookCommentList>添加到BookCommentResult)
	 * 
	 * @param url
	 * @return mBookCommentResult
	 */
	public BookCommentResult parseBookCommentResult(String url) {
		String jsonString = requestServer(url);
		BookCommentResult mBookCommentResult = null;
		// The result stays null only for a null response. Once a result is created, a failure
		// leaves IsOk and Msg as far as they were read and the comment list unset.
		if (jsonString != null) {
			mBookCommentResult = new BookCommentResult();
			try {
				JSONObject json = new JSONObject(jsonString);
				JSONObject json2 = json.getJSONObject("GetBookCommentResult");
				mBookCommentResult.setIsOk(json2.getString("IsOK"));
				mBookCommentResult.setMsg(json2.getString("Msg"));
				BookCommentList mBookCommentList;
				List<BookCommentList> mlist = new ArrayList<BookCommentList>();
				JSONArray jsonArray = json2.getJSONArray("Comments");//评论数组
				// An empty Comments array still attaches an empty list, not null.
				if (jsonArray.length() != 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						mBookCommentList = new BookCommentList();// 评论实体类
						JSONObject json3 = jsonArray.getJSONObject(i);
						mBookCommentList.setUser(json3.getString("USER"));
						mBookCommentList.setContent(json3.getString("CONTENT"));
						mBookCommentList.setPublishTime(json3.getString("PUBLISH_TIME"));//发布时间
						mBookCommentList.setUpDowm(json3.getString("UP_DOWN"));
						mlist.add(mBookCommentList);
					}
				}
				mBookCommentResult.setList(mlist);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mBookCommentResult;
	}

	
	/**
	 *获得发布书籍评论(PublishCommentResult)
	 * 
	 * @param url
	 * @return mBookCommentResult
	 */
	public BookCommentResult parsePublishCommentResult(String url) {
		// BookCommentResult is reused for this reply, but only IsOk and Msg are filled; setList is
		// never called.
		String jsonString = requestServer(url);
		BookCommentResult mBookCommentResult = null;
		if (jsonString != null) {
			mBookCommentResult = new BookCommentResult();
			try {
				JSONObject json = new JSONObject(jsonString);
				JSONObject json2 = json.getJSONObject("PublishCommentResult");
				mBookCommentResult.setIsOk(json2.getString("IsOK"));
				mBookCommentResult.setMsg(json2.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mBookCommentResult;
	}

	
	/**
	 *例:人力资源书籍列表
	 * 根据类型获得书籍信息！
	 * @param url
	 */
	public BookDetailByTypeResult parseBookDetailByTypeResult(String url) {
		String jsonString = requestServer(url);
		BookDetailByTypeResult mBookDetailByTypeResult = null;
		if (jsonString != null) {
			mBookDetailByTypeResult = new BookDetailByTypeResult();
			try {
				JSONObject json = new JSONObject(jsonString);
				JSONObject json2 = json.getJSONObject("GetBooksByTypeDetailResult");
				mBookDetailByTypeResult.setIsOk(json2.getString("IsOK"));
				mBookDetailByTypeResult.setMsg(json2.getString("Msg"));
				
				List<BookInfo> mList = new ArrayList<BookInfo>();
				BookInfo mBookInfo;
				JSONArray jsonArray= json2.getJSONArray("BookList");
				// An empty BookList attaches an empty list. A missing BookList key leaves the list
				// unset, with IsOk and Msg already filled.
				if (jsonArray.length() != 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						mBookInfo = new BookInfo();
						JSONObject json3 = jsonArray.getJSONObject(i);
						// These are the same twelve keys as the ranking list. Any one missing
						// drops every book.
						mBookInfo.setBookId(json3.getString("ID"));
						mBookInfo.setBookCoverUrl(json3.getString("COVER_URL"));
						mBookInfo.setTitle(json3.getString("TITLE"));
						mBookInfo.setSize(json3.getString("SIZE"));
						mBookInfo.setPrice(json3.getString("PRICE"));
						mBookInfo.setSummary(json3.getString("SUMMARY"));
						mBookInfo.setAuthor(json3.getString("AUTHOR"));
						mBookInfo.setPublishTime(json3.getString("PUBLISH_TIME"));
						mBookInfo.setUpTiems(json3.getString("UP_TIMES"));
						mBookInfo.setLookTimes(json3.getString("LOOK_TIMES"));
						mBookInfo.setStyleFlag(json3.getString("STYLE_FLAG"));
						mBookInfo.setWebUrl(json3.getString("WEB_URL"));
						mList.add(mBookInfo);
					}
				}
				mBookDetailByTypeResult.setList(mList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mBookDetailByTypeResult;
	}

	
	/**
	 *获得发布书籍赞(PublishPraiseResult)
	 * 
	 * @param url
	 * @return mBookCommentResult
	 */
	public BookCommentResult parsePublishPraiseResult(String url) {
		// This is the same shape as parsePublishCommentResult, read from the PublishPraiseResult
		// wrapper; setList is never called.
		String jsonString = requestServer(url);
		BookCommentResult mBookCommentResult = null;
		if (jsonString != null) {
			mBookCommentResult = new BookCommentResult();
			try {
				JSONObject json = new JSONObject(jsonString);
				JSONObject json2 = json.getJSONObject("PublishPraiseResult");
				mBookCommentResult.setIsOk(json2.getString("IsOK"));
				mBookCommentResult.setMsg(json2.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mBookCommentResult;
	}

	
	/**
	 * 解析获得排行榜信息
	 * 
	 * @param url
	 */
	public BookRankingResult parseBookRankingResult(String url){
		// The result is created up front and replaced by null only for a null response. A
		// malformed response returns it with only the fields read before the failure.
		BookRankingResult mBookRankingResult = new BookRankingResult();
		List<BookInfo> mBookInfoList = new ArrayList<BookInfo>();
		BookInfo mBookInfo;
		String jsonString = requestServer(url);
		if (jsonString!=null) {
			try {
				JSONObject json = new JSONObject(jsonString);
				JSONObject json2 = json.getJSONObject("GetBooksByRankResult");//结果
				mBookRankingResult.setIsOk(json2.getString("IsOK"));
				mBookRankingResult.setMsg(json2.getString("Msg"));
				
				JSONArray jsonArray = json2.getJSONArray("BookList");
				for (int i = 0; i < jsonArray.length(); i++) {//书数组
					mBookInfo = new BookInfo();
					JSONObject json3 = jsonArray.getJSONObject(i);
					mBookInfo.setBookId(json3.getString("ID"));
					mBookInfo.setBookCoverUrl(json3.getString("COVER_URL"));
					mBookInfo.setTitle(json3.getString("TITLE"));
					mBookInfo.setSize(json3.getString("SIZE"));
					mBookInfo.setPrice(json3.getString("PRICE"));
					mBookInfo.setSummary(json3.getString("SUMMARY"));
					mBookInfo.setUpTiems(json3.getString("UP_TIMES"));
					mBookInfo.setLookTimes(json3.getString("LOOK_TIMES"));
					mBookInfo.setAuthor(json3.getString("AUTHOR"));
					mBookInfo.setPublishTime(json3.getString("PUBLISH_TIME"));
					mBookInfo.setStyleFlag(json3.getString("STYLE_FLAG"));
					mBookInfo.setWebUrl(json3.getString("WEB_URL"));
					mBookInfoList.add(mBookInfo);
				}
				mBookRankingResult.setBook_ranking_list(mBookInfoList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			mBookRankingResult = null;
		}
		return mBookRankingResult;
	}

	
	/**
	 * 解析图书分类
	 */
	public  BookCategoryResult parseBookCategories(String url) {
		// The result object is created as soon as a response arrives. Malformed JSON or a missing
		// key therefore still returns a non-null object holding only the fields read before the
		// failure. Null here means only that requestServer returned null.
		BookCategoryResult book_result = null;
		String result = requestServer(url);
		if(result != null) {
			book_result = new BookCategoryResult();
			try {
				JSONObject jsonObject = new JSONObject(result);
				// Each response wraps its payload in one object named after the service call, here
				// GetBooksByTypeTotalResult. getJSONObject throws if that wrapper is absent.
				JSONObject nodeData = jsonObject.getJSONObject("GetBooksByTypeTotalResult");
				// getString throws on an absent key and returns numbers and booleans as their
				// text. Every key read here is therefore required, but its JSON type may vary.
				book_result.setIsOk(nodeData.getString("IsOK"));
				book_result.setMsg(nodeData.getString("Msg"));
				JSONArray nodeArray = nodeData.getJSONArray("BookType");
				List<BookTypeInfo> list_type = new ArrayList<BookTypeInfo>();
				for(int i = 0; i < nodeArray.length(); i++) {
					JSONObject nodeBooktype = nodeArray.getJSONObject(i);
					BookTypeInfo btyinfo = new BookTypeInfo();
					btyinfo.setTypeId(nodeBooktype.getString("TypeID"));
					btyinfo.setTypeName(nodeBooktype.getString("TypeName"));
					// Every type entry must carry BookList. A type without it ends the parse for
					// that type and all types after it.
					JSONArray nodeList = nodeBooktype.getJSONArray("BookList");
					List<BookInfo> list_info = new ArrayList<BookInfo>();
					for(int j = 0; j < nodeList.length(); j++) {
						JSONObject nodeBookList = nodeList.getJSONObject(j);
						BookInfo bifo = new BookInfo();
						bifo.setBookId(nodeBookList.getString("ID"));
						bifo.setBookCoverUrl(nodeBookList.getString("COVER_URL"));
						bifo.setTitle(nodeBookList.getString("TITLE"));
						bifo.setSize(nodeBookList.getString("SIZE"));
						bifo.setPrice(nodeBookList.getString("PRICE"));
						bifo.setSummary(nodeBookList.getString("SUMMARY"));
						bifo.setUpTiems(nodeBookList.getString("UP_TIMES"));
						bifo.setLookTimes(nodeBookList.getString("LOOK_TIMES"));
						bifo.setAuthor(nodeBookList.getString("AUTHOR"));
						bifo.setPublishTime(nodeBookList.getString("PUBLISH_TIME"));
						bifo.setStyleFlag(nodeBookList.getString("STYLE_FLAG"));
						bifo.setWebUrl(nodeBookList.getString("WEB_URL"));
						list_info.add(bifo);
					}
					btyinfo.setBook_category_list(list_info);
					list_type.add(btyinfo);
					book_result.setBook_type_info_list(list_type);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return book_result;
	}

	
	/**
	 * 解析图书详情
	 */
	public  BookInfo parseBookDetail(String url) {
		BookInfo book_info = null;
		String result = requestServer(url);
		if(result != null) {
			book_info = new BookInfo();
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONObject nodeDetail = jsonObject.getJSONObject("GetBookDetail2Result");
				book_info.setIsOk(nodeDetail.getString("IsOK"));
				book_info.setMsg(nodeDetail.getString("Msg"));
				book_info.setBookId(nodeDetail.getString("ID"));
				book_info.setAuthor(nodeDetail.getString("AUTHOR"));
				book_info.setBookCoverUrl(nodeDetail.getString("COVER_URL"));
				book_info.setTitle(nodeDetail.getString("TITLE"));
				book_info.setSize(nodeDetail.getString("SIZE"));
				book_info.setPrice(nodeDetail.getString("PRICE"));
				book_info.setSummary(nodeDetail.getString("SUMMARY"));
				book_info.setIsOnline(nodeDetail.getString("IS_ONLINE"));
				book_info.setIsDown(nodeDetail.getString("IS_DOWNLOAD"));
				book_info.setBriefInfo(nodeDetail.getString("BRIEF_INTRO"));
				book_info.setUpTiems(nodeDetail.getString("UP_TIMES"));
				book_info.setDownTimes(nodeDetail.getString("DOWN_TIMES"));
				book_info.setPublishTime(nodeDetail.getString("PUBLISH_TIME"));
				book_info.setBookName(nodeDetail.getString("BOOK_NAME"));
				book_info.setBookPage(nodeDetail.getString("BOOK_PAGES"));
				book_info.setIsAddSheet(nodeDetail.getString("IS_ADD_SHEET"));
				book_info.setHasPraise(nodeDetail.getString("HAS_PRAISE"));
				book_info.setShowSize(nodeDetail.getString("SHOW_SIZE"));
				book_info.setStyleFlag(nodeDetail.getString("STYLE_FLAG"));
				book_info.setWebUrl(nodeDetail.getString("WEB_URL"));
				book_info.setLookTimes(nodeDetail.getString("LOOK_TIMES"));
				
				// isNull is true both when IS_TEST is absent and when it is JSON null, so either
				// case skips the test fields. Once IS_TEST is present, TEST_TYPE is required.
				// Without it the parse stops with IsTest set and TestType unset.
				if(!nodeDetail.isNull("IS_TEST")){
					book_info.setIsTest(nodeDetail.getString("IS_TEST"));
					book_info.setTestType(nodeDetail.getString("TEST_TYPE"));
				}
			
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return book_info;
	}

	
	/**
	 * 解析图书目录
	 */
	public BookAgendaResult parseBookAgenda(String url){
		BookAgendaResult book_agenda_result = null;
		String result = requestServer(url);
		if(result != null) {
			book_agenda_result = new BookAgendaResult();
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONObject nodeAgenda = jsonObject.getJSONObject("GetBookAgendaResult");
				// BookID is read before IsOK, so a response without BookID leaves even the status
				// fields unset.
				book_agenda_result.setBookID(nodeAgenda.getString("BookID"));
				book_agenda_result.setIsOk(nodeAgenda.getString("IsOK"));
				book_agenda_result.setMsg(nodeAgenda.getString("Msg"));
				JSONArray nodeArray = nodeAgenda.getJSONArray("Agenda");
				List<BookAgenda> list_book_agenda = new ArrayList<BookAgenda>();
				for(int i = 0; i < nodeArray.length(); i++) {
					JSONObject nodeAgendaList = nodeArray.getJSONObject(i);
					BookAgenda agenda = new BookAgenda();
					agenda.setChapterNum(nodeAgendaList.getString("CHAPTER_NUM"));
					agenda.setChapterTitle(nodeAgendaList.getString("CHAPTER_TITLE"));
					agenda.setChapterUrl(nodeAgendaList.getString("CHAPTER_URL"));
					list_book_agenda.add(agenda);
				}
				// The chapter list is attached only after every entry has parsed. One bad entry
				// leaves the list unset rather than partly filled.
				book_agenda_result.setList(list_book_agenda);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return book_agenda_result;
	}

    /**
     * 解析加入我的书单返回的数据
     */
    public CommonResult parseInsertMyBookSheet(String url){
        CommonResult result = null;
        String jsonstr = requestServer(url);
        if(jsonstr != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonstr);
                // Created after the text parses but before the wrapper is read. Unparseable text
                // returns null, while a missing InsertMyBookSheetResult returns a CommonResult
                // with no fields set.
                result = new CommonResult();
                JSONObject nodeData = jsonObject.getJSONObject("InsertMyBookSheetResult");
                String IsOK = nodeData.getString("IsOK");
                String Msg = nodeData.getString("Msg");
                result.setIsOk(IsOK);
                result.setMsg(Msg);
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 删除我的图书返回的数据
     */
    public CommonResult parseDeleteMyBook(String url){
        CommonResult result = null;
        String jsonstr = requestServer(url);
        if(jsonstr != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonstr);
                result = new CommonResult();
                // JSON keys are case sensitive, so the wrapper must match DeleteMyBOOKResult
                // exactly.
                JSONObject nodeData = jsonObject.getJSONObject("DeleteMyBOOKResult");
                String IsOK = nodeData.getString("IsOK");
                String Msg = nodeData.getString("Msg");
                result.setIsOk(IsOK);
                result.setMsg(Msg);
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 下载时返回的数据
     */
    public CommonResult parseDownloadBook(String url){
        CommonResult result = null;
        String jsonstr = requestServer(url);
        // Here an empty string is treated like no response and returns null without reaching the
        // JSON parser. The methods that test only for null pass an empty string to JSONObject,
        // which throws.
        if(!TextUtils.isEmpty(jsonstr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonstr);
                result = new CommonResult();
                JSONObject nodeData = jsonObject.getJSONObject("DownloadBookResult");
                String IsOK = nodeData.getString("IsOK");
                String Msg = nodeData.getString("Msg");
                result.setIsOk(IsOK);
                result.setMsg(Msg);
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 解析图书推荐结果
     */
    public BookRecommendResult parseBookRecommend(String url) {
        BookRecommendResult book_recommend_result = null;
        // The list exists before the request but is attached only after the loop finishes. A
        // failed entry leaves the recommend list unset.
        List<BookInfo> list_book_info = new ArrayList<BookInfo>();
        String result  = requestServer(url);
        if(result != null) {
            book_recommend_result = new BookRecommendResult();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject nodeMain = jsonObject.getJSONObject("GetPeriodicalListResult");
                book_recommend_result.setIsOk(nodeMain.getString("IsOK"));
                book_recommend_result.setMsg(nodeMain.getString("Msg"));
                JSONArray nodeBookList = nodeMain.getJSONArray("BookList");
                for(int i = 0; i < nodeBookList.length(); i++) {
                    BookInfo book_info = new BookInfo();
                    JSONObject node = nodeBookList.getJSONObject(i);
                    book_info.setBookId(node.getString("ID"));
                    book_info.setBookCoverUrl(node.getString("COVER_URL"));
                    book_info.setTitle(node.getString("TITLE"));
                    book_info.setSize(node.getString("SIZE"));
                    book_info.setPrice(node.getString("PRICE"));
                    book_info.setSummary(node.getString("SUMMARY"));
                    book_info.setIsNew(node.getString("IS_NEW"));
                    book_info.setUpTiems(node.getString("UP_TIMES"));
                    book_info.setLookTimes(node.getString("LOOK_TIMES"));
                    book_info.setPublishTime(node.getString("PUBLISH_TIME"));
                    book_info.setAuthor(node.getString("AUTHOR"));
                    book_info.setStyleFlag(node.getString("STYLE_FLAG"));
                    book_info.setWebUrl(node.getString("WEB_URL"));
                    list_book_info.add(book_info);
                }
                book_recommend_result.setBook_recommend_list(list_book_info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return book_recommend_result;
    }

    /**
     * 解析用户获奖数据
     */
    public HappyTimePrizeResult parseHappyTimePrizes(String url) {
        HappyTimePrizeResult happy_time_prize_result = null;
        List<HappyTimePrizeInfo> happy_time_prize_info_lsit = new ArrayList<HappyTimePrizeInfo>();
        String result  = requestServer(url);
        if(result != null) {
            happy_time_prize_result = new HappyTimePrizeResult();
            try {
                JSONObject jsonobject = new JSONObject(result);
                JSONObject node = jsonobject.getJSONObject("GetUserAwardResult");
                happy_time_prize_result.setIsOk(node.getString("IsOK"));
                happy_time_prize_result.setMsg(node.getString("Msg"));
                JSONArray happytimePasses = node.getJSONArray("award_list");
                for(int i = 0; i < happytimePasses.length(); i++) {
                    HappyTimePrizeInfo htpi = new HappyTimePrizeInfo();
                    JSONObject nodeAwardlist = happytimePasses.getJSONObject(i);
                    htpi.setPrizeType(nodeAwardlist.getString("award_desc"));
                    htpi.setPrizeAmount(nodeAwardlist.getString("award_num"));
                    htpi.setPrizeDetails(nodeAwardlist.getString("award_type"));
                    htpi.setPrizeTime(nodeAwardlist.getString("award_time"));
                    happy_time_prize_info_lsit.add(htpi);
                }
                happy_time_prize_result.setHappyTimePirzeInfo_lsit(happy_time_prize_info_lsit);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return happy_time_prize_result;
    }

    /**
     * 解析智慧之环首页分类
     */
    public HappyTimeWisdomStageHomeBean parseWisdomStageHome(String url) {
        HappyTimeWisdomStageHomeBean result  = null;
        String jsonstr = requestServer(url);
        if (jsonstr != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonstr);
                JSONObject jsonall = jsonObject.getJSONObject("GetRingMainResult");
                // Created only after GetRingMainResult is found. Unparseable text or a missing
                // wrapper returns null, while a missing field inside returns a partly filled bean.
                result = new HappyTimeWisdomStageHomeBean();
                result.setIsOk(jsonall.getString("IsOK"));
                result.setMsg(jsonall.getString("Msg"));
                JSONArray jsonArray = jsonall.getJSONArray("ringclass_list");
                List<HappyTimeWisdomHomeDetailList> listResult = new ArrayList<HappyTimeWisdomHomeDetailList>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    HappyTimeWisdomHomeDetailList subResult = new HappyTimeWisdomHomeDetailList();
                    JSONObject node = jsonArray.getJSONObject(i);
                    subResult.setTypeId(node.getString("type_id"));
                    subResult.setTypeName(node.getString("type_name"));
                    subResult.setUserNum(node.getString("user_no"));
                    subResult.setUserName(node.getString("user_name"));
                    subResult.setLevel(node.getString("level"));
                    subResult.setHeadPicUrl(node.getString("head_pic_url"));
                    subResult.setBest_Score(node.getString("best_score"));
                    subResult.setWinDays(node.getString("win_days"));
                    subResult.setWinRate(node.getString("win_rate"));
                    subResult.setUserDept(node.getString("user_dept"));
                    subResult.setGameTime(node.getString("game_time"));
                    subResult.setChallengeWinRate(node.getString("challenge_win_rate"));
                    listResult.add(subResult);
                }
                result.setList(listResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 解析用户信息
     */
    public HappyTimeUserInfo parseHappyTimeUserInfo(String url) {
        HappyTimeUserInfo happy_time_user_info = null;
        String result = requestServer(url);
        if(result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject nodeData = jsonObject.getJSONObject("GetUserInfoResult");
                // Same ordering as above: null for unreadable text or a missing GetUserInfoResult,
                // and a partly filled object for a missing field.
                happy_time_user_info = new HappyTimeUserInfo();
                happy_time_user_info.setIsOk(nodeData.getString("IsOK"));
                happy_time_user_info.setMsg(nodeData.getString("Msg"));
                happy_time_user_info.setUserNum(nodeData.getString("user_no"));
                happy_time_user_info.setUserName(nodeData.getString("user_name"));
                happy_time_user_info.setDept(nodeData.getString("dept"));
                happy_time_user_info.setHeadUrl(nodeData.getString("head_url"));
                happy_time_user_info.setLevel(nodeData.getString("level"));
                happy_time_user_info.setRightRate(nodeData.getString("right_rate"));
                happy_time_user_info.setAllScore(nodeData.getString("all_score"));
                happy_time_user_info.setAllRightNum(nodeData.getString("all_right_num"));
                happy_time_user_info.setWinRate(nodeData.getString("win_rate"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return happy_time_user_info;
    }

    /**
     * 解析考试题
     */
    public HappyTimeQuestionResult parseHappyTimeQuestions(String url) {
        HappyTimeQuestionResult happy_time_question_result = null;
        String result  = requestServer(url);
        if(result != null) {
            try {
                // Created before the text is parsed, so any failure after this point still returns
                // a non-null result. Callers must look at the fields, not only at null.
                happy_time_question_result = new HappyTimeQuestionResult();
                JSONObject jsonObject = new JSONObject(result);
                JSONObject jsonall = jsonObject.getJSONObject("GetTestsResult");
                happy_time_question_result.setIsOk(jsonall.getString("IsOK"));
                happy_time_question_result.setMsg(jsonall.getString("Msg"));
                happy_time_question_result.setTestId(jsonall.getString("test_id"));
                // topic_qty and limit_seconds are kept as strings. The length of topic_list is
                // never compared with topic_qty.
                happy_time_question_result.setTopicQty(jsonall.getString("topic_qty"));
                happy_time_question_result.setLimitSeconds(jsonall.getString("limit_seconds"));
                JSONArray jsonArray = jsonall.getJSONArray("topic_list");
                List<HappyTimeTopicList> listResult = new ArrayList<HappyTimeTopicList>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    HappyTimeTopicList subResult = new HappyTimeTopicList();
                    JSONObject node = jsonArray.getJSONObject(i);
                    subResult.setPicUrl(node.getString("pic_url"));
                    subResult.setTitle(node.getString("title"));
                    subResult.setTopicId(node.getString("topic_id"));
                    // Each topic must carry answer_list. An empty array gives that topic an empty
                    // answer list, while a missing one ends the whole parse.
                    JSONArray jsonArrayChild = node.getJSONArray("answer_list");
                    List<HappyTimeAnswerList> listAnswer = new ArrayList<HappyTimeAnswerList>();
                    for (int j = 0; j < jsonArrayChild.length(); j++) {
                        HappyTimeAnswerList answerList = new HappyTimeAnswerList();
                        JSONObject jsonObjectAnswer = jsonArrayChild.getJSONObject(j);
                        answerList.setDesc(jsonObjectAnswer.getString("desc"));
                        answerList.setOrder(jsonObjectAnswer.getString("order"));
                        answerList.setPicUrl(jsonObjectAnswer.getString("pic_url"));
                        answerList.setScore(jsonObjectAnswer.getString("score"));
                        answerList.setAnswerId(jsonObjectAnswer.getString("id"));
                        listAnswer.add(answerList);
                    }
                    subResult.setHappyTimeAnswerList(listAnswer);
                    listResult.add(subResult);
                }
                // The topic list is attached only when every topic and every answer has parsed.
                happy_time_question_result.setHappyTimeTopicList(listResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return happy_time_question_result;
    }

    /**
     * 解析智慧之环的结果
     */
    public HappyTimeWisdomRingResult parseWisdomRingResult(String url) {
        HappyTimeWisdomRingResult happy_time_wisdom_ring_result = null;
        String result = requestServer(url);
        if(result != null) {
            try {
                happy_time_wisdom_ring_result = new HappyTimeWisdomRingResult();
                JSONObject jsonObject = new JSONObject(result);
                JSONObject nodeinfo = jsonObject.getJSONObject("GetRingResultResult");
                happy_time_wisdom_ring_result.setIsOk(nodeinfo.getString("IsOK"));
                happy_time_wisdom_ring_result.setMsg(nodeinfo.getString("Msg"));
                happy_time_wisdom_ring_result.setResult(nodeinfo.getString("result"));
                happy_time_wisdom_ring_result.setNum(nodeinfo.getString("num"));
                happy_time_wisdom_ring_result.setRewardPic(nodeinfo.getString("reward_pic"));
                happy_time_wisdom_ring_result.setRewardType(nodeinfo.getString("reward_type"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return happy_time_wisdom_ring_result;
    }

    /**
     * 解析考试结果
     */
    public HappyTimeTestGetResult parseHappyTimeTestResult(String url) {
        // Built before the request and dropped only in the else branch. Null means no response at
        // all, while a parse failure returns this object with the fields read so far.
        HappyTimeTestGetResult happytime_test_get_result = new HappyTimeTestGetResult();
        List<HappyTiemStandardList> happytime_standard_list = new ArrayList<HappyTiemStandardList>();
        String result  = requestServer(url);
        if(result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject nodeResult = jsonObject.getJSONObject("GetTestResultResult");
                happytime_test_get_result.setIsOk(nodeResult.getString("IsOK"));
                happytime_test_get_result.setMsg(nodeResult.getString("Msg"));
                happytime_test_get_result.setResReport(nodeResult.getString("res_report"));
                happytime_test_get_result.setServerIp(nodeResult.getString("SERVER_IP"));
                happytime_test_get_result.setResDetail(nodeResult.getString("res_detail"));
                happytime_test_get_result.setUserNo(nodeResult.getString("user_no"));
                JSONArray jsonArraylist = nodeResult.getJSONArray("standard_list");
                for(int i = 0; i < jsonArraylist.length(); i++) {
                    HappyTiemStandardList sublist = new HappyTiemStandardList();
                    JSONObject node = jsonArraylist.getJSONObject(i);
                    sublist.setMaxScore(node.getString("max_score"));
                    sublist.setMinScore(node.getString("min_score"));
                    sublist.setRes(node.getString("res"));
                    happytime_standard_list.add(sublist);
                }
                // The standard list is attached only after all entries parse, so a bad entry
                // leaves it unset.
                happytime_test_get_result.setHappyTiemStandardList(happytime_standard_list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            happytime_test_get_result = null;
        }
        return happytime_test_get_result;
    }

    /**
     * 上传图片并提交加班单同意结果
     */
    public CommonResult queryAgreeOverTimeList(Bitmap bitmap, String empno, String type) {
        // Stays null unless a non-empty response arrives.
        CommonResult commonResult = null;
        try {
            // A null or empty empno returns null and sends no request.
            if(!TextUtils.isEmpty(empno)) {
                Map<String , String> params = new HashMap<String, String>();
                params.put("IMAGE", AppUtil.bitmapToPngBase64(bitmap));
                // empno goes through ParamEncoder before sending, while type is sent exactly as
                // given.
                params.put("empno", ParamEncoder.encode(empno));
                params.put("type", type);
                HttpUtil httpUtil = new HttpUtil();
                ApiEndpoints endpoints = new ApiEndpoints();
                // A null or empty reply from postForm gives a null result.
                String jsonObject = httpUtil.postForm(endpoints.agreeOverTimeListUrl, params);
                if(!TextUtils.isEmpty(jsonObject)) {
                    // Created before the reply is parsed, so a malformed reply gives a
                    // CommonResult with IsOK and Msg unset.
                    commonResult = new CommonResult();
                    JSONObject jsonall = new JSONObject(jsonObject);
                    JSONObject result = jsonall.getJSONObject("AgreeOverTimeListResult");
                    commonResult.setIsOk(result.getString("IsOK"));
                    commonResult.setMsg(result.getString("Msg"));
                }
            }
        } catch (Exception e) {
            // Every Exception ends here, including failures while building the form or posting it.
            // The method then returns whatever commonResult holds, which is null unless a reply
            // had already arrived.
            e.printStackTrace();
        }
        return  commonResult;
    }

    /**
     * 解析主页信息（条款签署状态等）
     */
    public MalfeasanceAgreeBean parseMalfeasanceAgree(String url) {
        MalfeasanceAgreeBean malfeasanceAgreeBean = null;
        String result = requestServer(url);
        if(result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Created after the text parses. Unparseable text returns null, while a missing
                // wrapper or key returns this bean.
                malfeasanceAgreeBean = new MalfeasanceAgreeBean();
                JSONObject json = jsonObject.getJSONObject("GetMainPageInfoResult");
                // All fields are read into locals before any setter runs. A single missing key
                // leaves the returned bean with none of its fields set, not partly filled.
                String IsOK = json.getString("IsOK");
                String Msg = json.getString("Msg");
                String IsSignClause = json.getString("IsSignClause");
                String IsSignReward = json.getString("IsSignReward");
                String HasPaScreen = json.getString("HasPaScreen");
                String ShowTitle = json.getString("ShowTitle");
                String ID = json.getString("ID");
                String Content_URL = json.getString("Content_URL");
                String Button_Text = json.getString("Button_Text");
                malfeasanceAgreeBean.setIsOk(IsOK);
                malfeasanceAgreeBean.setMsg(Msg);
                malfeasanceAgreeBean.setSignClause(IsSignClause);
                malfeasanceAgreeBean.setSignReward(IsSignReward);
                malfeasanceAgreeBean.setHasPaScreen(HasPaScreen);
                malfeasanceAgreeBean.setShowTitle(ShowTitle);
                malfeasanceAgreeBean.setId(ID);
                malfeasanceAgreeBean.setContentUrl(Content_URL);
                malfeasanceAgreeBean.setButtonText(Button_Text);
            } catch (Exception e) {
                // This catches any Exception, not only JSONException, so every failure after
                // creation returns the empty bean.
                e.printStackTrace();
            }
        }
        return malfeasanceAgreeBean;
    }

    /**
     * 签署条款
     */
    public CommonResult parseSignClause(String url){
        CommonResult result = null;
        String jsonStr = requestServer(url);
        if(jsonStr != null){
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // Created after the text parses. Unparseable text returns null, while a missing
                // SignClauseResult returns an empty CommonResult.
                result =  new CommonResult();
                JSONObject json = jsonObject.getJSONObject("SignClauseResult");
                // Both keys are read before either setter runs. A missing Msg therefore leaves
                // IsOK unset as well.
                String IsOK = json.getString("IsOK");
                String Msg = json.getString("Msg");
                result.setIsOk(IsOK);
                result.setMsg(Msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

	public CommonResult uploadPhoto(String type, Bitmap bitmap, String EMPNO) {
		CommonResult result = null;
		String uploadResult = null;
		try {
			// An empty EMPNO skips the request and returns null. Only EMPNO passes through
			// ParamEncoder; TYPE is sent as given.
			if (!(TextUtils.isEmpty(EMPNO))) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("IMAGE", AppUtil.bitmapToPngBase64(bitmap));
				params.put("EMPNO", ParamEncoder.encode(EMPNO));
				params.put("TYPE", type);
				// The reply is read from the AgreeOverTimeListResult wrapper. Any exception,
				// including a failed image conversion or post, ends with null or with a result
				// missing Msg.
				uploadResult = new HttpUtil().postForm(new UrlConfig().agreeOverTimeUrl, params);
				if (!(TextUtils.isEmpty(uploadResult))) {
					result = new CommonResult();
					JSONObject json = new JSONObject(uploadResult);
					json = json.getJSONObject("AgreeOverTimeListResult");
					result.setIsOk(json.getString("IsOK"));
					result.setMsg(json.getString("Msg"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public HappyTimeTitleList getHappyTimeTitleList(String url) {
		// Created up front, so a failed parse still returns a non-null object, possibly with IsOk
		// and Msg set but no title list. Only a null response returns null.
		HappyTimeTitleList list = new HappyTimeTitleList();
		List<HappyTimeTitleListInfo> infolist = new ArrayList<HappyTimeTitleListInfo>();
		String response = requestServer(url);
		if (response != null) {
			try {
				JSONObject json = new JSONObject(response);
				json = json.getJSONObject("GetTestListPageResult");
				list.setIsOk(json.getString("IsOK")); 
				list.setMsg(json.getString("Msg")); 
				JSONArray jsonArray = json.getJSONArray("testlibrary");
				for (int i = 0; i < jsonArray.length(); i++) {
					HappyTimeTitleListInfo info = new HappyTimeTitleListInfo();
					JSONObject item = jsonArray.getJSONObject(i);
					info.setPraiseTimes(item.getString("praise_times"));
					info.setTestId(item.getString("test_id"));
					info.setTestName(item.getString("test_name"));
					info.setTestTimes(item.getString("test_times"));
					info.setTypeId(item.getString("type_id"));
					info.setTypeName(item.getString("type_name"));
					info.setPraiseFlag(item.getString("praise_flag"));						
					info.setIsNew(item.getString("is_new"));	
					infolist.add(info);
				}
				// One item missing any of the eight keys aborts the loop, and then none of the
				// items are attached.
				list.setHappyTimeTitleInfolist(infolist);		
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			list = null;
		}

		return list;
	}

	public HappyTimePraiseResult setHappyTimePraise(String url) {
		String response = requestServer(url);
		HappyTimePraiseResult result = null;
		if (response != null) {
			try {
				// Created before parsing, so a JSON error returns a result whose later fields,
				// such as SERVER_IP or res_flag, are unset.
				result = new HappyTimePraiseResult();
				JSONObject json = new JSONObject(response);
				json = json.getJSONObject("SetPraiseResult");
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
				result.setServerIp(json.getString("SERVER_IP"));
				result.setResFlag(json.getString("res_flag"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public CommonResult connectPushServer(String url) {
		String response = requestServer(url);
		CommonResult result = null;
		// TextUtils.isEmpty also turns an empty reply into null. The methods that test only for
		// null instead try to parse "", which throws JSONException.
		if (!(TextUtils.isEmpty(response))) {
			result = new CommonResult();
			try {
				JSONObject json = new JSONObject(response);
				json = json.getJSONObject("ConnectPushServerResult");
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public GetPushListResult getPushList(String url) {
		String response = requestServer(url);
		GetPushListResult result = null;
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject json = new JSONObject(response);
				json = json.getJSONObject("GetPushListResult");
				// The result is created only after the wrapper object is found, so a reply without
				// GetPushListResult returns null. A bad item later on returns IsOK and Msg with no
				// list attached.
				result = new GetPushListResult();
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
				JSONArray array = json.getJSONArray("PushData");
				List<PushData> list = new ArrayList<PushData>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					PushData pushData = new PushData();
					pushData.setContent(item.getString("Content"));
					pushData.setPushDate(item.getString("PushDate"));
					pushData.setPushTime(item.getString("PushTime"));
					pushData.setTitle(item.getString("Title"));
					pushData.setEventType(item.getString("EventType"));
					pushData.setEventArgs(item.getString("EventArgs"));
					pushData.setPageTitle(item.getString("PageTitle"));
					pushData.setReadFlag(item.getString("ReadFlag"));
					pushData.setMsgID(item.getString("MsgID"));
					pushData.setValueData(item.getString("ValueData"));
					pushData.setTitle_color(item.getString("TitleColor"));
					pushData.setIcon_type_url(item.getString("IconUrl"));
					list.add(pushData);
				}
				result.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public CommonResult getCommonResult(String url, String suffix) {
		String response = requestServer(url);
		CommonResult result = null;
		if (!(TextUtils.isEmpty(response))) {
			result = new CommonResult();
			JSONObject json;
			try {
				json = new JSONObject(response);
				// suffix names the wrapper object in the reply. NextAction is required; if it is
				// absent, IsOk and Msg are already set on the returned result.
				json = json.getJSONObject(suffix);
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
				result.setNextAction(json.getString("NextAction"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * A reply carrying only IsOK and Msg, read from the single wrapper object the service names
	 * (e.g. "XxxResult"), or from the top level when the reply has no wrapper.
	 */
	public CommonResult requestCommonResult(String url) {
		String response = requestServer(url);
		CommonResult result = null;
		if (!TextUtils.isEmpty(response)) {
			result = new CommonResult();
			try {
				JSONObject json = new JSONObject(response);
				if (json.length() == 1) {
					Object inner = json.opt(json.keys().next());
					if (inner instanceof JSONObject) {
						json = (JSONObject) inner;
					}
				}
				result.setIsOk(json.optString("IsOK", json.optString("IsOk")));
				result.setMsg(json.optString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public CommonResult checkPassword(String url) {
		String response = requestServer(url);
		CommonResult result = null;
		if (!TextUtils.isEmpty(response)) {
			result = new CommonResult();
			try {
				JSONObject json = new JSONObject(response);
				json = json.getJSONObject("CheckPasswordResult");
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public CommonResult confirmSubsidy(String url) {
		String response = requestServer(url);
		CommonResult result = null;
		if (!TextUtils.isEmpty(response)) {
			result = new CommonResult();
			try {
				JSONObject json = new JSONObject(response);
				json = json.getJSONObject("ConfirmSubsidyResult");
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public MyOrderInfoList getMyOrderList(String url){
		MyOrderInfoList list=null;
		String response = requestServer(url);
		if (response!=null) {
			JSONObject json;
			try {
				json = new JSONObject(response);
				// The list object exists only once the reply is valid JSON, so unparsable text
				// returns null. A failure after this point returns it without orders.
				list=new MyOrderInfoList();
				json=json.getJSONObject("GetMyOrderResult");
				list.setIsOk(json.getString("IsOK"));
				list.setMsg(json.getString("Msg"));
				JSONArray array=json.getJSONArray("orderList");
				List<OrderInfo> orders=new ArrayList<OrderInfo>();
				for (int i = 0; i < array.length(); i++) {
					OrderInfo order=new OrderInfo();
					JSONObject item=array.getJSONObject(i);
					order.setOrderId(item.getString("OrderNO"));
					order.setWebUrl(item.getString("OrderURL"));
					order.setOrderImageUrl(item.getString("PicURL"));
					order.setProductDesc(item.getString("ProductDesc"));
					order.setProductName(item.getString("ProductName"));
					orders.add(order);
				}
				list.setOrderInfos(orders);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return list;
	}

	
	public CommonResult setNoticePraise(String url){
		CommonResult result=null;
		String response=requestServer(url);
		// Tests only for null, so an empty reply gives a CommonResult with no fields set.
		if (response!=null) {
			result=new CommonResult();
			JSONObject json;
			try {
				json = new JSONObject(response);
				json=json.getJSONObject("SetNoticePraiseResult");
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}

	
	public KeyPostAllowance getKeyPostAllowance(String url) {
		KeyPostAllowance allowance = null;
		String response = requestServer(url);
		if (response != null) {
			allowance = new KeyPostAllowance();
			JSONObject json;
			try {
				json = new JSONObject(response);
				json = json.getJSONObject("GetKeyStationSalaryConfirmResult");
				// IsOK is kept separately for the branch below and stored on the bean unchanged.
				String IsOK=json.getString("IsOK");
				allowance.setIsOk(json.getString("IsOK"));
				allowance.setMsg(json.getString("Msg"));
				// Only an IsOK of exactly "1" reads the array. Any other value leaves the info
				// list null, while "1" with an empty array gives an empty list, so callers can
				// tell a refusal from a month with no records.
				if (IsOK.equals("1")) {
					List<KeyPostAllowanceInfo> list = new ArrayList<KeyPostAllowanceInfo>();
					JSONArray array = json.getJSONArray("KeyStationConfirm");
					if(array.length()!=0){
						for (int i = 0; i < array.length(); i++) {
							KeyPostAllowanceInfo info = new KeyPostAllowanceInfo();
							JSONObject item = array.getJSONObject(i);
							info.setMonth(item.getString("Month"));
							info.setConfirmStatus(item.getString("Status"));
							info.setConfirmDate(item.getString("ConfirmDate"));
							info.setSendDate(item.getString("FaBuDate"));
							info.setK(item.getString("K_Days"));
							list.add(info);

						}
					}
					allowance.setKeyPostAllowanceInfos(list);
				} else {
					allowance.setKeyPostAllowanceInfos(null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return allowance;
	}

	public CertificateInfoResult getCertificateInfo(String url){
		// A null response returns null. Otherwise the object is always returned, and a parse
		// failure leaves the certificate list unset.
		CertificateInfoResult infoResult = new CertificateInfoResult();
		List<CertificateInfo> list = new ArrayList<CertificateInfo>();
		String response = requestServer(url);
		if (response != null) {
			try {
				JSONObject json = new JSONObject(response);
				json = json.getJSONObject("GetEmpLicenseInfoResult");
				infoResult.setIsOk(json.getString("IsOK"));
				infoResult.setMsg(json.getString("Msg"));
				JSONArray array = json.getJSONArray("LicenseInfoV2");
				for(int i=0;i<array.length();i++){
					CertificateInfo info = new CertificateInfo();
					JSONObject item = array.getJSONObject(i);
					info.setCertificateName(item.getString("LicenseName"));
					info.setTakeEffectTime(item.getString("EffectiveDate"));
					info.setLoseEffectTime(item.getString("LoseDate"));
					info.setCertificateState(item.getString("LicenseStatus"));
					info.setWorkSiteName(item.getString("StationName"));
					info.setWorkSiteFlag(item.getString("StationType"));
					list.add(info);
				}
				infoResult.setCertificateInfoList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}	

		}else{
			infoResult = null;
		}
		return infoResult;
	}

	
	public OverTimeBookBean getKeyStationCalendar(String url){
		OverTimeBookBean bean = null;
		List<CalendarInfo> list = null;
		String response = requestServer(url);

		if (response!=null) {
			bean = new OverTimeBookBean();
			JSONObject json;
			try {
				json = new JSONObject(response);
				json = json.getJSONObject("GetKeyStationCalendarResult");
			    String IsOK=json.getString("IsOK");
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				// Same rule as the allowance call: the calendar list stays null unless IsOK is
				// "1", and an empty KeyStationDate array still gives an empty, non-null list.
				if(IsOK.equals("1")){
					JSONArray array = json.getJSONArray("KeyStationDate");
					list = new ArrayList<CalendarInfo>();
					if(array.length()!=0){
						for(int i=0;i<array.length();i++){
							CalendarInfo info = new CalendarInfo();
							JSONObject item = array.getJSONObject(i);
							// KEY_TYPE is stored as the overtime hours of the day.
							info.setOvertimeHours(item.getString("KEY_TYPE"));
							info.setWorkdate(item.getString("WORK_DATE"));
							info.setWorkDateType(item.getString("WORK_DATE_TYPE"));
							list.add(info);
						}
					}
					bean.setCalendarInfo(list);
				}else{
					bean.setCalendarInfo(null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
		return bean;
	}

	
	public HealthInfo getHealthInfo(String url){
		HealthInfo healthInfo = null;
		String response = requestServer(url);
		if (response!=null) {
			JSONObject json;
			try {
				json = new JSONObject(response);
				// Catches any Exception, not only JSONException. The three lists are set in order,
				// so a failure in a later list still leaves the earlier ones attached.
				healthInfo = new HealthInfo();
				json = json.getJSONObject("GetPhysicalInfoNewResult");
				healthInfo.setIsOk(json.getString("IsOK"));
				healthInfo.setMsg(json.getString("Msg"));
				healthInfo.setPhysicalRes(json.getString("PHYSICAL_RES"));
				healthInfo.setPhysicalType(json.getString("PHYSICAL_TYPE"));
				healthInfo.setDocAdvices(json.getString("DOC_ADVICES"));
				
				JSONArray jsonArray = json.getJSONArray("ExList1");
				List<HealthInfoItem> healthIteminfo = new ArrayList<HealthInfoItem>();
				for (int i = 0; i < jsonArray.length(); i++) {
					HealthInfoItem item = new HealthInfoItem();
					JSONObject itemobj = jsonArray.getJSONObject(i);
					item.setItem(itemobj.getString("ExItem"));
					item.setValue(itemobj.getString("ExValue"));
					item.setLimits(itemobj.getString("ExLimits"));
					healthIteminfo.add(item);

				}
				// ExList1 is stored as list two and ExList2 as list one; screens reading
				// getListOne and getListTwo depend on this crossing, so keep it when changing
				// either side.
				healthInfo.setListTwo(healthIteminfo);
								
				jsonArray = json.getJSONArray("ExList2");
				healthIteminfo = new ArrayList<HealthInfoItem>();
				for (int i = 0; i < jsonArray.length(); i++) {
					HealthInfoItem item = new HealthInfoItem();
					JSONObject itemobj = jsonArray.getJSONObject(i);
					// ExList2 entries carry no ExLimits, so limits stay unset for list one.
					item.setItem(itemobj.getString("ExItem"));
					item.setValue(itemobj.getString("ExValue"));
					healthIteminfo.add(item);

				}
				healthInfo.setListOne(healthIteminfo);
			
				jsonArray = json.getJSONArray("NormalList");
				healthIteminfo = new ArrayList<HealthInfoItem>();
				for (int i = 0; i < jsonArray.length(); i++) {
					HealthInfoItem item = new HealthInfoItem();
					JSONObject itemobj = jsonArray.getJSONObject(i);
					// The keys NormaItem and NormaResult must match the reply exactly as sent.
					item.setItem(itemobj.getString("NormaItem"));
					item.setValue(itemobj.getString("NormaResult"));
					healthIteminfo.add(item);

				}
				healthInfo.setListThree(healthIteminfo);
			
				} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return healthInfo;
	}

	
	public CommonResult signPaScreen(String url){
		CommonResult result = null;
		String response = requestServer(url);
		if (response!=null) {
			JSONObject json;
			try {
				json = new JSONObject(response);
				// The result is created only after the reply parses as JSON. A missing
				// SignPaScreenResult then returns an empty CommonResult rather than null.
				result = new CommonResult();
				json = json.getJSONObject("SignPaScreenResult");
				String IsOK=json.getString("IsOK");
				String msg=json.getString("Msg");
				result.setIsOk(IsOK);
				result.setMsg(msg);
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}

	
	public CommonResult getRewardSign(String url){
		CommonResult result = null;
		String response = requestServer(url);
		if (response!=null) {
			JSONObject json;
			try {
				json = new JSONObject(response);
				// Same pattern as signPaScreen: invalid JSON gives null, and a missing wrapper
				// gives an empty result.
				result = new CommonResult();
				json = json.getJSONObject("GetRewardSignResult");
				String IsOK=json.getString("IsOK");
				String msg=json.getString("Msg");
				result.setIsOk(IsOK);
				result.setMsg(msg);
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}

	
	public LuckyTurntableAward getLuckyTurntableAward(String url){
		LuckyTurntableAward luckyTurntableAward = null;
		List<LuckyTurntableAwardInfo> list = null;
		String response  = requestServer(url);
		
		if(response != null){
			// Created before parsing, so malformed JSON or a missing key returns a partly filled
			// object rather than null. The award list is attached only if every item parses.
			luckyTurntableAward = new LuckyTurntableAward();
			try {
				JSONObject json;
				json = new JSONObject(response);
				json = json.getJSONObject("GetDrawAwardMainResult");
				luckyTurntableAward.setIsOk(json.getString("IsOK"));
				luckyTurntableAward.setMsg(json.getString("Msg"));
				luckyTurntableAward.setBgColor(json.getString("BG_COLOR"));
				luckyTurntableAward.setDrawId(json.getString("DRAW_ID"));
				luckyTurntableAward.setDrawRuleDesc(json.getString("DRAW_RULE_DESC"));
				luckyTurntableAward.setDrawRulePic(json.getString("DRAW_RULE_PIC"));
				luckyTurntableAward.setDrawTitle(json.getString("DRAW_TITLE"));
				luckyTurntableAward.setDrawTitlPic(json.getString("DRAW_TITLE_PIC"));
				luckyTurntableAward.setEmpName(json.getString("EMP_NAME"));
				luckyTurntableAward.setEmpNo(json.getString("EMP_NO"));
				luckyTurntableAward.setIsDraw(json.getString("IS_DRAW"));
				luckyTurntableAward.setPointerOutPic(json.getString("POINTER_OUT_PIC"));
				luckyTurntableAward.setPointerPic(json.getString("POINTER_PIC"));
				luckyTurntableAward.setTurnTablePic(json.getString("TURNTABLE_PIC"));
				luckyTurntableAward.setRestTimes(json.getString("RESTTIMES"));
							
				JSONArray jsonArray = json.getJSONArray("ANDROID_AWARD");
				list = new ArrayList<LuckyTurntableAwardInfo>();
				for(int i=0;i<jsonArray.length();i++){
					LuckyTurntableAwardInfo luckyTurntableAwardInfo = new LuckyTurntableAwardInfo();
					JSONObject item = jsonArray.getJSONObject(i);
					luckyTurntableAwardInfo.setAwardBgColor(item.getString("AWARD_BG_COLOR"));
					luckyTurntableAwardInfo.setAwardName(item.getString("AWARD_NAME"));
					luckyTurntableAwardInfo.setAwardNum(item.getString("AWARD_NUM"));
					luckyTurntableAwardInfo.setAwardPic(item.getString("AWARD_PIC"));
					luckyTurntableAwardInfo.setId(item.getString("ID"));
					list.add(luckyTurntableAwardInfo);
				}
				
				luckyTurntableAward.setLuckyTurntableAwardInfo_list(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			luckyTurntableAward = null;
		}
		return luckyTurntableAward;
	}

	
	public LuckyTurntableAwardResult insertDrawResult(String url){
		// Both objects are created before the request, so only a null response returns null.
		// Malformed JSON returns an empty result with no award info.
		LuckyTurntableAwardResult  result = new LuckyTurntableAwardResult();
		LuckyTurntableAwardResultInfo info = new LuckyTurntableAwardResultInfo();
		String response  = requestServer(url);
		
		if(response != null){
			try {
				JSONObject json;
				json = new JSONObject(response);
				json = json.getJSONObject("InsertDrawResultResult");
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));	
				
				// json is replaced by the nested obj_award object here, so IsOK and Msg must be
				// read before this line. The award info is attached only when every award field
				// parses.
				json = json.getJSONObject("obj_award");
				info.setAwardBgColor(json.getString("AWARD_BG_COLOR"));
				info.setAwardName(json.getString("AWARD_NAME"));
				info.setAwardNum(json.getString("AWARD_NUM"));
				info.setAwardPic(json.getString("AWARD_PIC"));
				info.setId(json.getString("ID"));
				info.setRestTimes(json.getString("RESTTIMES"));
				info.setIs_award(json.getString("IS_AWARD"));		
				result.setLuckyTurntableAwardResultInfo(info);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			result = null;
		}
		return result;
	}

    /**
     * 幸运大放送—抽奖记录
     *
     * @return
     */
    public LuckyTurntablePrizeRecords parsePrizeRecords(String jsonString) {
        // The request JSON is passed on unchanged; only the reply is parsed here.
        String prizeRecordsString = requestServer(jsonString);

        LuckyTurntablePrizeRecords prizeRecords = null;
        if (null != prizeRecordsString) {
            try {
                // If the reply is not valid JSON this throws before the bean exists, so null is
                // returned. From the next line on, any failure returns a bean holding whatever was
                // set before it.
                JSONObject jsonObject = new JSONObject(prizeRecordsString);
                prizeRecords = new LuckyTurntablePrizeRecords();
                JSONObject getDrawLogResult = jsonObject
                        .getJSONObject("GetDrawLogResult");
                // IsOK and Msg are read before the list but stored only at the end. A bad entry in
                // LogList throws past those setters, so the returned bean has no status.
                String isOK = getDrawLogResult.getString("IsOK");
                String msg = getDrawLogResult.getString("Msg");
                // Only "1" counts as success. Any other value, e.g. "0" with a Msg, leaves the
                // item list unset, and LogList is not read, so the server may leave it out in that
                // case.
                if (isOK.equals("1")) {
                    JSONArray logList = getDrawLogResult
                            .getJSONArray("LogList");
                    List<LuckyTurntablePrizeRecordsItem> mItems = new ArrayList<LuckyTurntablePrizeRecordsItem>();
                    // Items keep the server's order, and an empty LogList gives an empty list, not
                    // null. One entry missing any of its thirteen keys aborts the whole list.
                    for (int i = 0; i < logList.length(); i++) {
                        LuckyTurntablePrizeRecordsItem mItem = new LuckyTurntablePrizeRecordsItem();
                        JSONObject mObject = logList.getJSONObject(i);
                        mItem.setPrizeTitle(mObject.getString("DRAW_TITLE"));
                        mItem.setPrizeName(mObject.getString("AWARD_NAME"));
                        mItem.setPrizeNum(mObject.getString("AWARD_NUM"));
                        mItem.setDate(mObject.getString("DRAW_DATE"));
                        mItem.setPic02(mObject.getString("DRAW_BG_PIC"));
                        mItem.setGetGiftTime(mObject.getString("GET_GIFT_TIME"));
                        mItem.setAwardId(mObject.getString("AWARD_ID"));
                        mItem.setDrawId(mObject.getString("DRAW_ID"));
                        mItem.setGiftAddress(mObject.getString("Gift_Address"));
                        mItem.setGiftTime(mObject.getString("Gift_Time"));
                        mItem.setAwardType(mObject.getString("AWARD_TYPE"));
                        mItem.setCtPicUrl(mObject.getString("CT_PICURL"));
                        mItem.setCtViewUrl(mObject.getString("CT_VIEWURL"));
                        mItems.add(mItem);
                    }
                    prizeRecords.setPrizeItemList(mItems);
                }
                prizeRecords.setIsOk(isOK);
                prizeRecords.setMsg(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return prizeRecords;
    }

    /**
     * 获取活动主列表
     *
     * @return
     */
    public ActivityInfoItem parseActivityInfo(String jsonString) {
        String activityInfoResultString = requestServer(jsonString);

        ActivityInfoItem activityInfoResult = null;
        if (null != activityInfoResultString) {
            try {
                JSONObject jsonObject = new JSONObject(activityInfoResultString);
                // Same order as the prize records: invalid JSON gives null, and a reply without
                // the result object gives an empty bean.
                activityInfoResult = new ActivityInfoItem();
                JSONObject getDrawLogResult = jsonObject
                        .getJSONObject("GetActivityEnrollMainResult");
                String isOK = getDrawLogResult.getString("IsOK");
                String msg = getDrawLogResult.getString("Msg");
                // ActivityList is read only when IsOK is "1"; on any other value the detail list
                // stays unset.
                if (isOK.equals("1")) {
                    JSONArray logList = getDrawLogResult
                            .getJSONArray("ActivityList");
                    List<ActivityInfoDetail> mItems = new ArrayList<ActivityInfoDetail>();
                    for (int i = 0; i < logList.length(); i++) {
                        ActivityInfoDetail mItem = new ActivityInfoDetail();
                        JSONObject mObject = logList.getJSONObject(i);
                        mItem.setActivity_icon(mObject.getString("ACTIVITY_PIC"));
                        mItem.setId(mObject.getString("ID"));
                        mItem.setLook_times(mObject.getString("LOOK_TIMES"));
                        mItem.setLocation(mObject.getString("PLACE"));
                        mItem.setStart_time(mObject.getString("START_TIME"));
                        mItem.setTheme(mObject.getString("TITLE"));
                        mItems.add(mItem);
                    }
                    activityInfoResult.setActivityInfoDetail(mItems);
                }
                // Reached only when every list entry parsed; otherwise status and message stay
                // unset.
                activityInfoResult.setIsOk(isOK);
                activityInfoResult.setMsg(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return activityInfoResult;
    }

    /**
     * 获取报名记录
     *
     * @return
     */
    public GetActivityRecordResult parseActivityRecords(String jsonString) {
        String activityRecordsResultString = requestServer(jsonString);

        GetActivityRecordResult activityRecordsResult = null;
        if (null != activityRecordsResultString) {
            try {
                JSONObject jsonObject = new JSONObject(activityRecordsResultString);
                // Created after the JSON parses, so invalid text yields null here, as in the other
                // activity parsers.
                activityRecordsResult = new GetActivityRecordResult();
                JSONObject getDrawLogResult = jsonObject
                        .getJSONObject("GetActivityRecordResult");
                String isOK = getDrawLogResult.getString("IsOK");
                String msg = getDrawLogResult.getString("Msg");
                if (isOK.equals("1")) {
                    JSONArray logList = getDrawLogResult
                            .getJSONArray("RecordList");
                    List<ActivityRecordList> mItems = new ArrayList<ActivityRecordList>();
                    // Each record needs all ten keys; one missing key drops the whole list and the
                    // status with it.
                    for (int i = 0; i < logList.length(); i++) {
                        ActivityRecordList mItem = new ActivityRecordList();
                        JSONObject mObject = logList.getJSONObject(i);
                        mItem.setActivity_id(mObject.getString("ACTIVITY_ID"));
                        mItem.setActivity_item_id(mObject.getString("ACTIVITY_ITEM_ID"));
                        mItem.setActivity_item_name(mObject.getString("ACTIVITY_ITEM_NAME"));
                        mItem.setActivity_pic(mObject.getString("ACTIVITY_PIC"));
                        mItem.setContacts(mObject.getString("CONTACTS"));
                        mItem.setEnroll_time(mObject.getString("ENROLL_TIME"));
                        mItem.setHost_unit(mObject.getString("HOST_UNIT"));
                        mItem.setPlace(mObject.getString("PLACE"));
                        mItem.setStart_time(mObject.getString("START_TIME"));
                        mItem.setTitle(mObject.getString("TITLE"));
                        mItems.add(mItem);
                    }
                    activityRecordsResult.setActivityRecords(mItems);
                }
                activityRecordsResult.setIsOk(isOK);
                activityRecordsResult.setMsg(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return activityRecordsResult;
    }

    /**
     * 获取报名活动选项
     *
     * @return
     */
    public IWantEnrollActivityItem parseEnrollItems(String jsonString) {
        String enrollItemsResult = requestServer(jsonString);

        IWantEnrollActivityItem enrollItems = null;
        if (null != enrollItemsResult) {
            try {
                JSONObject jsonObject = new JSONObject(enrollItemsResult);
                enrollItems = new IWantEnrollActivityItem();
                JSONObject getDrawLogResult = jsonObject
                        .getJSONObject("GetActivityItemResult");
                String isOK = getDrawLogResult.getString("IsOK");
                String msg = getDrawLogResult.getString("Msg");
                // ItemList entries carry only ID and ITEM_NAME, and both are required.
                if (isOK.equals("1")) {
                    JSONArray logList = getDrawLogResult
                            .getJSONArray("ItemList");
                    List<ActivityEnrollItemDetail> mItems = new ArrayList<ActivityEnrollItemDetail>();
                    for (int i = 0; i < logList.length(); i++) {
                        ActivityEnrollItemDetail mItem = new ActivityEnrollItemDetail();
                        JSONObject mObject = logList.getJSONObject(i);
                        mItem.setId(mObject.getString("ID"));
                        mItem.setItem_name(mObject.getString("ITEM_NAME"));
                        mItems.add(mItem);
                    }
                    enrollItems.setActivityItems(mItems);
                }
                enrollItems.setIsOk(isOK);
                enrollItems.setMsg(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return enrollItems;
    }

    /**
     * 保安管理——保安统计
     *
     * @param jsonString
     * @return
     */
    public EntranceTotal parseEntranceTotal(String jsonString) {
        String entranceTotalString = requestServer(jsonString);
        EntranceTotal entranceTotal = null;
        if (null != entranceTotalString) {
            // Unlike the activity parsers, the bean is created before parsing. Any non-null reply,
            // even one that is not JSON, returns a non-null bean, so callers must check its fields
            // rather than null.
            entranceTotal = new EntranceTotal();
            try {
                JSONObject jsonObject = new JSONObject(entranceTotalString);
                JSONObject GetGuardInfoTotalResult = jsonObject.getJSONObject("GetGuardInfoTotalResult");
                // Status, message and the two picture values are stored as they are read, so they
                // survive a later failure in the area list.
                entranceTotal.setIsOk(GetGuardInfoTotalResult.getString("IsOK"));
                entranceTotal.setMsg(GetGuardInfoTotalResult.getString("Msg"));
                entranceTotal.setGuardPicUrl(GetGuardInfoTotalResult.getString("GuardPicUrl"));
                entranceTotal.setDefaultGuardPic(GetGuardInfoTotalResult.getString("DefaultGuardPic"));
                List<EntranceTotalUp> list = new ArrayList<EntranceTotalUp>();
                JSONArray GuardInfoTotal = GetGuardInfoTotalResult.getJSONArray("GuardInfoTotal");
                GetGuardInfoTotalResult.getString("DefaultGuardPic");
                if (GuardInfoTotal.length() != 0) {
                    // Two levels: each area holds its own list of BU rows. ValidCount and
                    // InvalidCount are kept as the strings sent.
                    for (int i = 0; i < GuardInfoTotal.length(); i++) {
                        EntranceTotalUp eUp = new EntranceTotalUp();
                        JSONObject mO = GuardInfoTotal.getJSONObject(i);
                        eUp.setCaseArea(mO.getString("Area"));
                        List<EntranceTotalItem> eItems = new ArrayList<EntranceTotalItem>();
                        JSONArray GuardInfoTotalList = mO.getJSONArray("GuardInfoTotalList");
                        for (int j = 0; j < GuardInfoTotalList.length(); j++) {
                            EntranceTotalItem eItem = new EntranceTotalItem();
                            JSONObject fO = GuardInfoTotalList.getJSONObject(j);
                            eItem.setBu(fO.getString("BU"));
                            eItem.setEffective(fO.getString("ValidCount"));
                            eItem.setForbid(fO.getString("InvalidCount"));
                            eItems.add(eItem);
                        }
                        eUp.setList(eItems);
                        list.add(eUp);
                    }
                }
                // Set whenever the arrays parsed; an empty GuardInfoTotal gives an empty list.
                entranceTotal.setList(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return entranceTotal;
    }

    /**
     * 保安管理——保安明细
     *
     * @param jsonString
     * @return
     */
    public EntranceException parseEntranceDetail(String jsonString) {
        String detailString = requestServer(jsonString);
        EntranceException entranceException = null;
        if (null != detailString) {
            // Non-null for any non-null reply, as in the totals parser.
            entranceException = new EntranceException();
            try {
                JSONObject jsonObject = new JSONObject(detailString);
                JSONObject GetGuardInfoDetailResult = jsonObject.getJSONObject("GetGuardInfoDetailResult");
                entranceException.setIsOk(GetGuardInfoDetailResult.getString("IsOK"));
                entranceException.setMsg(GetGuardInfoDetailResult.getString("Msg"));
                // Paging totals are kept as strings; nothing here checks them against the number
                // of entries.
                entranceException.setTotalPages(GetGuardInfoDetailResult.getString("TotalPages"));
                entranceException.setTotalRecords(GetGuardInfoDetailResult.getString("TotalRecords"));
                List<EntranceExceptionList> entranceExceptionLists = new ArrayList<EntranceExceptionList>();
                JSONArray GuardInfoDetail = GetGuardInfoDetailResult.getJSONArray("GuardInfoDetail");
                for (int i = 0; i < GuardInfoDetail.length(); i++) {
                    EntranceExceptionList entranceExceptionList = new EntranceExceptionList();
                    JSONObject mO = GuardInfoDetail.getJSONObject(i);
                    entranceExceptionList.setFloor(mO.getString("Floor"));
                    // In this reply the gate name comes from Gate; the exception reply uses
                    // GateCentryName for the same field.
                    entranceExceptionList.setGateCentryName(mO.getString("Gate"));
                    entranceExceptionList.setEffectiveTime(mO.getString("EffectDate"));
                    // Only this reply fills the status; the exception reply leaves it unset.
                    entranceExceptionList.setStatus(mO.getString("GateStatus"));
                    entranceExceptionLists.add(entranceExceptionList);
                }
                entranceException.setList(entranceExceptionLists);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return entranceException;
    }

    /**
     * 门禁异常统计
     *
     * @param jsonString
     * @return
     */
    public EntranceException parseEntranceException(String jsonString) {
        String detailString = requestServer(jsonString);
        EntranceException entranceException = null;
        if (null != detailString) {
            // Fills the same bean type as the detail parser, from a different result object.
            entranceException = new EntranceException();
            try {
                JSONObject jsonObject = new JSONObject(detailString);
                JSONObject GetGuardInfoDetailResult = jsonObject
                        .getJSONObject("GetEntranceGuardExceptionResult");
                entranceException.setIsOk(GetGuardInfoDetailResult
                        .getString("IsOK"));
                entranceException.setMsg(GetGuardInfoDetailResult
                        .getString("Msg"));
                entranceException.setTotalPages(GetGuardInfoDetailResult
                        .getString("TotalPages"));
                entranceException.setTotalRecords(GetGuardInfoDetailResult
                        .getString("TotalRecords"));

                // Summary rows, as Title/Value pairs, go to setListItem. The detail rows below go
                // to setList, the same field parseEntranceDetail fills.
                List<EntranceExceptionItem> entranceExceptionLists = new ArrayList<EntranceExceptionItem>();
                JSONArray GuardInfoDetail = GetGuardInfoDetailResult
                        .getJSONArray("GuardExceptionTotal");
                for (int i = 0; i < GuardInfoDetail.length(); i++) {
                    EntranceExceptionItem entranceExceptionList = new EntranceExceptionItem();
                    JSONObject mO = GuardInfoDetail.getJSONObject(i);
                    entranceExceptionList.setTitle(mO.getString("Title"));
                    entranceExceptionList.setValue(mO.getString("Value"));
                    entranceExceptionLists.add(entranceExceptionList);
                }
                entranceException.setListItem(entranceExceptionLists);

                // Read after the summary, so a bad detail entry leaves the summary set and the
                // detail list unset.
                List<EntranceExceptionList> entranceExceptionLists1 = new ArrayList<EntranceExceptionList>();
                JSONArray GuardInfoDetail1 = GetGuardInfoDetailResult
                        .getJSONArray("GuardExceptionDetail");
                for (int i = 0; i < GuardInfoDetail1.length(); i++) {
                    EntranceExceptionList entranceExceptionList1 = new EntranceExceptionList();
                    JSONObject mO1 = GuardInfoDetail1.getJSONObject(i);
                    entranceExceptionList1.setFloor(mO1.getString("Floor"));
                    entranceExceptionList1.setGateCentryName(mO1
                            .getString("GateCentryName"));
                    // CardTime fills the effective-time field here, where the detail reply uses
                    // EffectDate.
                    entranceExceptionList1.setEffectiveTime(mO1
                            .getString("CardTime"));
                    entranceExceptionLists1.add(entranceExceptionList1);
                }
                entranceException.setList(entranceExceptionLists1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return entranceException;
    }

    /**
     * 获取员工上线信息
     *
     * @param requestJsonString
     * @return
     */
    public DistributeBean parseDistributeInfo(String requestJsonString) {
        String resultJsonString = requestServer(requestJsonString);
        DistributeBean mBean = null;
        if (null != resultJsonString) {
            // Non-null for any non-null reply; a reply that is not JSON gives a bean with no
            // fields set.
            mBean = new DistributeBean();
            try {
                JSONObject jsonObject = new JSONObject(resultJsonString);
                JSONObject mResult = jsonObject
                        .getJSONObject("GetDistributeInfoResult");
                // Setters run in key order, and the first missing key stops the rest. For example,
                // a reply without DeptCode keeps IsOK through DistributeSpan and leaves the
                // department, floor and HR fields unset.
                mBean.setIsOk(mResult.getString("IsOK"));
                mBean.setMsg(mResult.getString("Msg"));
                mBean.setEmpno(mResult.getString("EmpNO"));
                mBean.setEmpname(mResult.getString("EmpName"));
                mBean.setEmpsex(mResult.getString("EmpSex"));
                mBean.setTraining_pos(mResult.getString("TrainingPos"));
                mBean.setIndate(mResult.getString("InDate"));
                mBean.setDistribute_date(mResult.getString("DistributeDate"));
                mBean.setDistribute_span(mResult.getString("DistributeSpan"));
                mBean.setDept_code(mResult.getString("DeptCode"));
                mBean.setDept_name(mResult.getString("DeptName"));
                mBean.setWork_floor(mResult.getString("WorkFloor"));
                mBean.setHr_dri(mResult.getString("HRDRI"));
                mBean.setHr_dri_tel(mResult.getString("HRDRITel"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mBean;
    }

    /**
     * 砸金蛋——初始化信息
     *
     * @param requestJsonString
     * @return
     */
    public HitEggInit parseHitEggInit(String requestJsonString) {
        String resultJsonString = requestServer(requestJsonString);
        HitEggInit mHitEggInit = null;
        if (null != resultJsonString) {
            try {
                // Created inside the try but before parsing, so any non-null reply gives a
                // non-null bean, even one that is not JSON.
                mHitEggInit = new HitEggInit();
                JSONObject jsonObject = new JSONObject(resultJsonString);
                JSONObject mResult = jsonObject
                        .getJSONObject("GetKingEggInitResult");
                mHitEggInit.setIsOk(mResult.getString("IsOK"));
                mHitEggInit.setMsg(mResult.getString("Msg"));
                // Keys in this reply are lower case apart from IsOK and Msg, and must match
                // exactly.
                mHitEggInit.setTitlepic(mResult.getString("titlepic"));
                mHitEggInit.setRegulardesc(mResult.getString("regulardesc"));
                // resttimes stays a string; nothing here parses it as a number.
                mHitEggInit.setResttimes(mResult.getString("resttimes"));
                mHitEggInit.setActId(mResult.getString("actid"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mHitEggInit;
    }

    /**
     * 砸金蛋——砸金蛋结果
     *
     * @param requestJsonString
     * @return
     */
    public HitEggResult parseHitEggResult(String requestJsonString) {
        String resultJsonString = requestServer(requestJsonString);
        HitEggResult mHitEggResult = null;
        if (null != resultJsonString) {
            try {
                // Same rule as the init parser: any non-null reply gives a non-null bean.
                mHitEggResult = new HitEggResult();
                JSONObject jsonObject = new JSONObject(resultJsonString);
                JSONObject mResult = jsonObject
                        .getJSONObject("ActionKingEggResult");
                mHitEggResult.setIsOk(mResult.getString("IsOK"));
                mHitEggResult.setMsg(mResult.getString("Msg"));
                mHitEggResult.setWinresult(mResult.getString("winresult"));
                mHitEggResult.setResttimes(mResult.getString("resttimes"));
                // The picture comes from the GiftPic key.
                mHitEggResult.setPicUrl(mResult.getString("GiftPic"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mHitEggResult;
    }

    /**
     * 查税单
     *
     * @param requestJsonString
     * @return
     */
    public TaxQueryBean parseTaxQuery(String requestJsonString) {
        String resultJsonString = requestServer(requestJsonString);
        TaxQueryBean mTaxQueryBean = null;
        if (null != resultJsonString) {
            try {
                mTaxQueryBean = new TaxQueryBean();
                JSONObject jsonObject = new JSONObject(resultJsonString);
                JSONObject mResult = jsonObject
                        .getJSONObject("GetIncomeTaxResult");
                mTaxQueryBean.setIsOk(mResult.getString("IsOK"));
                mTaxQueryBean.setMsg(mResult.getString("Msg"));
                List<TaxQueryBeanList> list = new ArrayList<TaxQueryBeanList>();
                // Groups and their items keep the server's order. Each group's TaxItem array is
                // required, even if empty.
                JSONArray taxGroup = mResult.getJSONArray("TaxGroup");
                for (int i = 0; i < taxGroup.length(); i++) {
                    TaxQueryBeanList taxQueryBeanList = new TaxQueryBeanList();
                    JSONObject mO = taxGroup.getJSONObject(i);
                    taxQueryBeanList.setTitle(mO.getString("GroupName"));
                    JSONArray taxItem = mO.getJSONArray("TaxItem");
                    List<TaxQueryBeanSubList> taxQueryBeanSubLists = new ArrayList<TaxQueryBeanSubList>();
                    for (int j = 0; j < taxItem.length(); j++) {
                        TaxQueryBeanSubList taxQueryBeanSubList = new TaxQueryBeanSubList();
                        JSONObject fO = taxItem.getJSONObject(j);
                        taxQueryBeanSubList.setKey(fO.getString("TaxName"));
                        taxQueryBeanSubList.setValue(fO.getString("TaxValue"));
                        taxQueryBeanSubLists.add(taxQueryBeanSubList);
                    }
                    taxQueryBeanList.setList(taxQueryBeanSubLists);
                    list.add(taxQueryBeanList);
                }
                // Reached only when every group parsed; a failure leaves the list unset but keeps
                // status and message.
                mTaxQueryBean.setList(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mTaxQueryBean;
    }

    /**
     * 是否第一次开通iPortal
     *
     * @param requestJsonString
     * @return
     */
    public CommonResult parseFirstLogin(String requestJsonString) {
        String resultJsonString = requestServer(requestJsonString);
        CommonResult mCommonResult = null;
        if (null != resultJsonString) {
            try {
                mCommonResult = new CommonResult();
                JSONObject jsonObject = new JSONObject(resultJsonString);
                // Carries only status and message; the meaning of IsOK is left to the caller.
                JSONObject mResult = jsonObject
                        .getJSONObject("CheckIsFirstLoginResult");
                mCommonResult.setIsOk(mResult.getString("IsOK"));
                mCommonResult.setMsg(mResult.getString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mCommonResult;
    }

    /**
     * 获取员工年收入明细
     *
     * @param requestJsonString
     * @return
     */
    public GetYearIncomeResult parseYearIncome(String requestJsonString) {
        String resultJsonString = requestServer(requestJsonString);
        GetYearIncomeResult mGetYearIncomeResult = null;
        if (null != resultJsonString) {
            try {
                mGetYearIncomeResult = new GetYearIncomeResult();
                JSONObject jsonObject = new JSONObject(resultJsonString);
                JSONObject mResult = jsonObject
                        .getJSONObject("GetYearIncomeResult");
                mGetYearIncomeResult.setIsOk(mResult.getString("IsOK"));
                mGetYearIncomeResult.setMsg(mResult.getString("Msg"));
                List<GetYear> list = new ArrayList<GetYear>();
                // The lower-case data and dic keys, and the Titile spelling, must match the reply
                // exactly.
                JSONArray data = mResult.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    GetYear getYear = new GetYear();
                    JSONObject mO = data.getJSONObject(i);
                    // IsShow and PageNO are copied as strings without being interpreted.
                    getYear.setIsShow(mO.getString("IsShow"));
                    getYear.setPageNO(mO.getString("PageNO"));
                    List<GetYearInCome> getYearInComes = new ArrayList<GetYearInCome>();
                    JSONArray dic = mO.getJSONArray("dic");
                    for (int j = 0; j < dic.length(); j++) {
                        GetYearInCome getYearInCome = new GetYearInCome();
                        JSONObject fO = dic.getJSONObject(j);
                        getYearInCome.setContent(fO.getString("Content"));
                        getYearInCome.setTitile(fO.getString("Titile"));
                        getYearInComes.add(getYearInCome);
                    }
                    getYear.setListCome(getYearInComes);
                    list.add(getYear);
                }
                // Set only after every page and entry parsed; one bad entry leaves the whole list
                // unset.
                mGetYearIncomeResult.setList(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mGetYearIncomeResult;
    }

    /**
     * 按厂区获取电话号码
     *
     * @param jsonString
     * @return
     */
    public TelNumberByFactoryResult parseTelNumbers(String jsonString){
        String result = requestServer(jsonString);
        TelNumberByFactoryResult telResult = null;
        if (null != result){
            try{
                // Created inside the try but before parsing, so any non-null reply gives a
                // non-null bean.
                telResult = new TelNumberByFactoryResult();
                JSONObject jsonObject = new JSONObject(result);
                JSONObject mResult = jsonObject
                        .getJSONObject("GetBestToneResult");
                telResult.setIsOk(mResult.getString("IsOK"));
                telResult.setMsg(mResult.getString("Msg"));
                List<TelNumberFactory> telFactorys = new ArrayList<TelNumberFactory>();
                JSONArray telNumbers = mResult.getJSONArray("Fac_List");
                // Three levels: factory, then category, then numbers. An empty array at any level
                // gives an empty list there, while a missing one drops the whole factory list.
                for (int i = 0; i < telNumbers.length(); i ++){
                    TelNumberFactory telFactory = new TelNumberFactory();
                    JSONObject factoryObject = telNumbers.getJSONObject(i);
                    // FactoryList is read as a string and stored as the factory name.
                    telFactory.setFactory(factoryObject.getString("FactoryList"));
                    List<TelNumberCategories> telNumberCategories = new ArrayList<TelNumberCategories>();
                    JSONArray catList = factoryObject.getJSONArray("Cat_List");
                    for (int j = 0; j < catList.length(); j ++){
                        TelNumberCategories telNumberCategory = new TelNumberCategories();
                        JSONObject categoryObject = catList.getJSONObject(j);
                        telNumberCategory.setCategory(categoryObject.getString("CategoryName"));
                        List<TelNumberDetails> telNumberDetailses = new ArrayList<TelNumberDetails>();
                        JSONArray numberDetails = categoryObject.getJSONArray("Item_List");
                        for (int k = 0; k < numberDetails.length(); k ++){
                            TelNumberDetails telNumberDetails = new TelNumberDetails();
                            JSONObject telOject = numberDetails.getJSONObject(k);
                            telNumberDetails.setTel_id(telOject.getString("Tel_ID"));
                            telNumberDetails.setTel_name(telOject.getString("Name"));
                            telNumberDetails.setTel_number(telOject.getString("Tel"));
                            // CalTelNo is kept in its own field, separate from Tel.
                            telNumberDetails.setCall_tel_number(telOject.getString("CalTelNo"));
                            telNumberDetailses.add(telNumberDetails);
                        }
                        telNumberCategory.setTelDetails(telNumberDetailses);
                        telNumberCategories.add(telNumberCategory);
                    }
                    telFactory.setTelCategories(telNumberCategories);
                    telFactorys.add(telFactory);
                }
                telResult.setTelFactory(telFactorys);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return telResult;
    }

			/**
			 * Returns null only when the response is null. Otherwise the result object exists
			 * before parsing starts, so a missing key or a bad shape returns it with only the
			 * fields set before the failure. IsOK and Msg are read first, so they are the
			 * likeliest to be filled.
			 */
			public MicroCollectResult parseCollectResult(String url) {
				MicroCollectResult microCollect = null;
				String result = requestServer(url);
				if( result!=null ){

					microCollect = new MicroCollectResult();
					try {
						JSONObject json = new JSONObject(result);
						json = json.getJSONObject("GetMyCourseCollectResult");
						microCollect.setIsOk( json.getString("IsOK") );
						microCollect.setMsg( json.getString("Msg"));
						List<MicroCollectInfo> micros = new ArrayList<MicroCollectInfo>();
						// CDInfoList is required whether or not IsOK signals success. An empty
						// array yields an empty list, not null.
						JSONArray array = json.getJSONArray("CDInfoList");
						JSONObject obj=null;
						MicroCollectInfo microCollectInfo;
						for( int i=0;i<array.length();i++ ){
							microCollectInfo = new MicroCollectInfo();
							obj = array.getJSONObject(i);
							microCollectInfo.setClassImg(obj.getString("PIC_URL"));
							microCollectInfo.setClassName(obj.getString("COURSE_NAME"));
							microCollectInfo.setClassTime(obj.getString("COURSE_TIME"));
							microCollectInfo.setCourseId(obj.getString("COURSE_ID"));
							microCollectInfo.setDataId(obj.getString("DATA_ID"));
							microCollectInfo.setStudyHours(obj.getString("STUDY_HOURS"));
							microCollectInfo.setUrl(obj.getString("COURSE_DETAIL_URL"));
							microCollectInfo.setSchId(obj.getString("SCH_ID"));
							
							micros.add(microCollectInfo);
						}
						// The list is attached only after every entry has parsed. A failure part
						// way through leaves the list unset rather than partial.
						microCollect.setMicroiCollectInfo_list( micros );
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return microCollect;
			}

	public BannerInfo parseBannerInfo(String url) {
		BannerInfo bannerInfo = null;
		String result = requestServer(url);
		if (result != null) {
			bannerInfo = new BannerInfo();
			try {
				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("GetBannerInfoResult");
				bannerInfo.setIsOk(json.getString("IsOK"));
				bannerInfo.setMsg(json.getString("Msg"));
				// Only an IsOK of exactly "0" skips the detail list, and then the banner details
				// stay unset. Any other value, including an unexpected one, goes on to read
				// "BannerDetail", which must then be present.
				if (!bannerInfo.getIsOk().equals("0")) {
					List<BannerInfo.BannerDetail2> bannerDetails = new ArrayList<BannerInfo.BannerDetail2>();
					JSONArray array = json.getJSONArray("BannerDetail");
					JSONObject obj = null;
					BannerInfo.BannerDetail2 bannerDetail;
					for (int i = 0; i < array.length(); i++) {
						obj = array.getJSONObject(i);
						// BannerDetail2 is an inner class, so each detail is bound to this
						// bannerInfo instance through the qualified new.
						bannerDetail = bannerInfo.new BannerDetail2();
						bannerDetail.populate(obj.getString("CLASS_ID"),
								obj.getString("LINK_URL"),
								obj.getString("PIC_URL"),
								obj.getString("DATA_ID"),
								obj.getString("IS_COLLECT"),
								obj.getString("SCH_ID"));
						bannerDetails.add(bannerDetail);
					}
					bannerInfo.setBannerDetails(bannerDetails);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return bannerInfo;

	}

	public MicroClassHomeResult parseClassHomeResult(String url) {
		MicroClassHomeResult microClassHome = null;
		String result = requestServer(url);
		if (result != null) {
			microClassHome = new MicroClassHomeResult();
			try {
				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("GetTrainingMainResult");
				microClassHome.setIsOk(json.getString("IsOK"));
				microClassHome.setMsg(json.getString("Msg"));
				if (!microClassHome.getIsOk().equals("0")) {
					List<MicroClassHomeResult.CourseGroup> courseTypes = new ArrayList<MicroClassHomeResult.CourseGroup>();
					JSONArray array1 = json.getJSONArray("CourseTypeList");
					JSONObject obj1;
					JSONObject obj2;

					// Each group's course list is filled fully before the group itself is
					// populated. Groups and courses keep the order of the server arrays.
					for (int j = 0; j < array1.length(); j++) {
						obj1 = array1.getJSONObject(j);
						List<MicroClassHomeResult.CourseItem> courseList = new ArrayList<MicroClassHomeResult.CourseItem>();
						JSONArray array2 = obj1.getJSONArray("CourseList");
						MicroClassHomeResult.CourseItem courseItem;
						for (int i = 0; i < array2.length(); i++) {
							obj2 = array2.getJSONObject(i);
							// CourseItem and CourseGroup are inner classes created through
							// microClassHome, so they belong to this result.
							courseItem = microClassHome.new CourseItem();

							courseItem.populate(
									obj2.getString("COURSE_DETAIL_URL"),
									obj2.getString("COURSE_ID"),
									obj2.getString("COURSE_NAME"),
									obj2.getString("COURSE_SCHEDULE"),
									obj2.getString("COURSE_SIZE"),
									obj2.getString("ENROLL_NUMBER"),
									obj2.getString("IS_ONLINE"),
									obj2.getString("IS_SERIES"),
									obj2.getString("LIMIT_NUMBER"),
									obj2.getString("PIC_URL"),
									obj2.getString("TIME_LENGTH"),
									obj2.getString("SCH_ID"),
									obj2.getString("IS_COLLECT"));
							courseList.add(courseItem);
						}
						MicroClassHomeResult.CourseGroup courseGroup = microClassHome
								.new CourseGroup();
						// The group reads TYPE_ID and TYPE_NAME only after its courses. A group
						// missing these keys fails after its courses were built, and no course
						// types are set.
						courseGroup.populate(obj1.getString("TYPE_ID"),
								obj1.getString("TYPE_NAME"), courseList);
						courseTypes.add(courseGroup);

					}
					microClassHome.setCourseTypes(courseTypes);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return microClassHome;

	}

	public TestOnlineLists parseTestOnlineLists(String url) {
		TestOnlineLists testOnlineLists = null;
		String result = requestServer(url);
		if (result != null) {
			testOnlineLists = new TestOnlineLists();
			try {
				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("GetExamTestOnlineInfoResult");
				testOnlineLists.setIsOk(json.getString("IsOK"));
				testOnlineLists.setMsg(json.getString("Msg"));
				// Entries are read whatever IsOK says, so ExamSourceInfo must be present even for
				// a failed request.
				ArrayList<TestOnlineListItem> listItems = new ArrayList<TestOnlineListItem>();
				JSONArray array = json.getJSONArray("ExamSourceInfo");
				JSONObject obj = null;
				TestOnlineListItem testOnlineListItem;
				for (int i = 0; i < array.length(); i++) {
					testOnlineListItem = new TestOnlineListItem();
					obj = array.getJSONObject(i);
					testOnlineListItem.setCourse_id(obj.getString("COURSE_ID"));
					testOnlineListItem.setCourse_name(obj
							.getString("COURSE_NAME"));
					testOnlineListItem
							.setCourse_limit(obj.getString("LEVEL_EMP"));
					testOnlineListItem.setCourse_category(obj
							.getString("COURSE_TYPE"));
					testOnlineListItem.setExam_end_date(obj
							.getString("EXAM_END_DATE"));
					testOnlineListItem.setExam_emp_num(obj
							.getString("ONLINE_TEST_TIMES"));
					testOnlineListItem
							.setEnd_eum_emp(obj.getString("END_EUM_EMP"));
					testOnlineListItem.setPic_url(obj.getString("PIC_URL"));
					testOnlineListItem
							.setPass_score(obj.getString("PASS_SCORE"));
					testOnlineListItem.setLimit_time(obj
							.getString("ONLINE_TEST_TIMES"));
					testOnlineListItem.setStatus_flag(obj
							.getString("STATUS_FLAG"));
					testOnlineListItem.setSchedule_id(obj
							.getString("SCHEDULE_ID"));
					testOnlineListItem.setTopic_num(obj.getString("TOPIC_NUM"));
					testOnlineListItem.setTest_comment(obj
							.getString("TEST_COMMENT"));
					testOnlineListItem.setLIB_ID(obj.getString("LIB_ID"));
					listItems.add(testOnlineListItem);

				}
				testOnlineLists.setListItem(listItems);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return testOnlineLists;
	}

	public MicroClassTest parseSourceDetail(String url) {

		MicroClassTest microClassTest = null;
		String result = requestServer(url);
		if (result != null) {
			microClassTest = new MicroClassTest();
			try {
				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("GetSourceDetailInfoResult");
				microClassTest.setTestName(json.getString("IsOK"));
				microClassTest.setStartTime(json.getString("Msg"));
				microClassTest.setTestId(json.getString("COURSE_NAME"));
				microClassTest
						.setEndTime(json.getString("ONLINE_TEST_TIMES"));
				microClassTest.setRemark(json.getString("TOPIC_NUM"));
				microClassTest.setStatus(json.getString("PASS_SCORE"));
				List<MicroClassTopicInfo> topicsList = new ArrayList<MicroClassTopicInfo>();
				JSONArray array = json.getJSONArray("TopicInfo");
				JSONObject obj = null;
				MicroClassTopicInfo microClassTopicInfo;
				for (int i = 0; i < array.length(); i++) {
					microClassTopicInfo = new MicroClassTopicInfo();
					obj = array.getJSONObject(i);

					microClassTopicInfo.setTopic_id(obj.getString("TOPIC_ID"));
					microClassTopicInfo.setSubject_desc(obj
							.getString("SUBJECT_DESC"));
					microClassTopicInfo.setTest_type(obj
							.getString("TEST_TYPE"));
					microClassTopicInfo.setIs_necessary(obj
							.getString("IS_NECESSARY"));
					// Each topic starts with an empty answer list, ready to collect the user's
					// choices.
					microClassTopicInfo.setAnswer(new ArrayList<>());
					List<MicroClassOption> optionsList = new ArrayList<MicroClassOption>();
					JSONArray array1 = obj.getJSONArray("OptionsList");
					JSONObject obj1 = null;
					MicroClassOption microClassOption;
					for (int j = 0; j < array1.length(); j++) {

						microClassOption = new MicroClassOption();
						obj1 = array1.getJSONObject(j);
						microClassOption.setOptionId(obj1
								.getString("OPTION_ID"));
						microClassOption.setOptionName(obj1
								.getString("OPTION_NAME"));
						microClassOption.setOptionOrder(obj1
								.getString("OPTION_ORDER"));
						microClassOption.setScoreNum(obj1
								.getString("SCORE_NUM"));
						// Every option starts unselected, whatever the server sends.
						microClassOption.setSelected(false);
						optionsList.add(microClassOption);
					}
					microClassTopicInfo.setOptions(optionsList);
					topicsList.add(microClassTopicInfo);
				}
				// Topics are attached only after all their option lists have parsed. One bad
				// option drops the whole topic list.
				microClassTest.setTopics(topicsList);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return microClassTest;

	}

	public MicroClassMyCourseResult parseMyCourseResult(String url) {
		MicroClassMyCourseResult myCourse = null;
		String result = requestServer(url);
		if (result != null) {
			myCourse = new MicroClassMyCourseResult();
			try {
				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("GetMyCourseInfoResult");
				myCourse.setIsOk(json.getString("IsOK"));
				myCourse.setMsg(json.getString("Msg"));
				// This parser reads the date list only when IsOK is exactly "1", which is stricter
				// than the banner and home parsers. Any other value returns the status and message
				// with no course dates set.
				if( "1".equals(myCourse.getIsOk()) ){
					List<MicroClassMyCourseOfDate> myCourses = new ArrayList<MicroClassMyCourseOfDate>();
					JSONArray array = json.getJSONArray("CourseDateList");
					JSONObject obj = null;
					MicroClassMyCourseOfDate microClassMyCourseOfDate;
					for (int i = 0; i < array.length(); i++) {
						microClassMyCourseOfDate = new MicroClassMyCourseOfDate();
						obj = array.getJSONObject(i);
						// Each date entry must carry both Course_Date and a CDInfoList array. An
						// empty array yields a date with an empty detail list.
						microClassMyCourseOfDate.setCourse_date(obj
								.getString("Course_Date"));
	
						List<MicroClassMyCourseDetail> details = new ArrayList<MicroClassMyCourseDetail>();
						JSONArray array1 = obj.getJSONArray("CDInfoList");
						JSONObject obj1 = null;
						MicroClassMyCourseDetail microClassMyCourseDetail;
						for (int j = 0; j < array1.length(); j++) {
							microClassMyCourseDetail = new MicroClassMyCourseDetail();
							obj1 = array1.getJSONObject(j);
							microClassMyCourseDetail.setAttendance_status(obj1
									.getString("ATTENDANCE_STATUS"));
							microClassMyCourseDetail
									.setCourseDetail(obj1.getString("COURSE_DETAIL_URL"));
							microClassMyCourseDetail.setCourseId(obj1
									.getString("COURSE_ID"));
							microClassMyCourseDetail.setCourseName(obj1
									.getString("COURSE_NAME"));
							microClassMyCourseDetail
									.setCourseLength(obj1.getString("COURSE_TIME"));
							microClassMyCourseDetail.setData_id(obj1
									.getString("DATA_ID"));
							microClassMyCourseDetail.setEdu_score(obj1
									.getString("EDU_SCORE"));
							microClassMyCourseDetail.setIs_leave(obj1
									.getString("IS_LEAVE"));
							microClassMyCourseDetail.setLeave_date(obj1
									.getString("LEAVE_DATE"));
							microClassMyCourseDetail.setLeave_time(obj1
									.getString("LEAVE_TIME"));
							microClassMyCourseDetail.setPic_url(obj1
									.getString("PIC_URL"));
							microClassMyCourseDetail.setSch_id(obj1
									.getString("SCH_ID"));
							microClassMyCourseDetail.setStudy_address(obj1
									.getString("STUDY_ADDRESS"));
							microClassMyCourseDetail.setStudy_hours(obj1
									.getString("STUDY_HOURS"));
							microClassMyCourseDetail.setStudy_time(obj1
									.getString("STUDY_TIME"));
							microClassMyCourseDetail.setCourseLecturer(obj1
									.getString("TEACHER_NAME"));
							microClassMyCourseDetail
									.setTest_lib_id(obj1.getString("TEST_LIB_ID"));
							// isNull is true both when the key is absent and when it holds JSON
							// null. In either case the setter is skipped and the detail keeps its
							// default.
							if (!obj1.isNull("IS_SHOW_FILES")) {
								microClassMyCourseDetail
										.setIs_show_files(obj1
												.getString("IS_SHOW_FILES"));
							}
							if (!obj1.isNull("ONLINE_TEST_TIMES")) {
								microClassMyCourseDetail
										.setTest_limit_time(obj1
												.getString("ONLINE_TEST_TIMES"));
							}
							if (!obj1.isNull("PASS_SCORE")) {
								microClassMyCourseDetail.setPass_score(obj1
										.getString("PASS_SCORE"));
							}
							if (!obj1.isNull("TOPIC_NUM")) {
								microClassMyCourseDetail.setTopic_num(obj1
										.getString("TOPIC_NUM"));
							}
							if (!obj1.isNull("TEST_COMMENT")) {
								microClassMyCourseDetail.setTestComment(obj1
										.getString("TEST_COMMENT"));
							}
							// has() only checks that the key is present, unlike the isNull checks
							// above. A key sent with an explicit JSON null value still reaches
							// getString.
							if( obj1.has("SERIES_ID")){
								microClassMyCourseDetail.setSeries_id(obj1.getString("SERIES_ID"));
							}
							if( obj1.has("SERIES_NAME")){
								microClassMyCourseDetail.setSeries_name(obj1.getString("SERIES_NAME"));
							}
							details.add(microClassMyCourseDetail);
						}
						microClassMyCourseOfDate.setCourseDetails(details);
						myCourses.add(microClassMyCourseOfDate);
					}
					myCourse.setCourseOfDates(myCourses);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return myCourse;

	}

	/**
	 * Only the status and message are read from the leave-request response.
	 */
	public MicroMyVacateBean parseVacateResult(String url) {
		MicroMyVacateBean microCollect = null;
		String result = requestServer(url);
		if( result!=null ){

			microCollect = new MicroMyVacateBean();
			try {
				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("InsertMyLeaveResult");
				microCollect.setIsOk( json.getString("IsOK") );
				microCollect.setMsg( json.getString("Msg"));
			} catch( Exception e ){
				e.printStackTrace();
			}
		}
		return microCollect;
	}

	public MicroMyPlan parseMyPlan(String url) {
		MicroMyPlan myPlan = null;
		String result = requestServer(url);
		if( result!=null ){

			myPlan = new MicroMyPlan();
			try {
				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("GetMyCoursePlanResult");
				myPlan.setIsOk( json.getString("IsOK") );
				myPlan.setMsg( json.getString("Msg"));
				
				// Months are read without checking IsOK. A response lacking PlanMonthList fails
				// here, leaving only the status and message set.
				List<MicroMyPlanList> list = new ArrayList<MicroMyPlanList>();
				JSONArray array = json.getJSONArray("PlanMonthList");
				JSONObject obj = null;
				MicroMyPlanList myPlanList;
				for( int i=0;i<array.length();i++ ){
					myPlanList = new MicroMyPlanList();
					obj = array.getJSONObject(i);
					// SUBJECT_NAME goes into setList, while setList on the plan further down takes
					// the parsed month list.
					myPlanList.setList( obj.getString("SUBJECT_NAME") );
					myPlanList.setMonth( obj.getString("YEAR_MONTH"));
					List<MicroMyPlanListItem> listItem = new ArrayList<MicroMyPlanListItem>();
					JSONArray array1 = obj.getJSONArray("PlanDetailList");
					JSONObject obj1 = null;
					MicroMyPlanListItem myPlanListItem;
					for( int j=0;j<array1.length();j++ ){
						myPlanListItem = new MicroMyPlanListItem();
						obj1 = array1.getJSONObject(j);
						myPlanListItem.setId( obj1.getString("COURSE_ID") );
						myPlanListItem.setName( obj1.getString("COURSE_NAME"));
						myPlanListItem.setGrade( obj1.getString("EDU_SCORE") );
						listItem.add(myPlanListItem);
					}
					myPlanList.setListItem( listItem );
					list.add(myPlanList);
				}
				myPlan.setList(list);
				
			} catch( Exception e ){
				e.printStackTrace();
			}
		}
		return myPlan;
	}

	/**
	 * Only the status and message of the delete response are read.
	 */
	public CommonResult parseDeleteCollectResult(String url) {
		CommonResult commonResult = null;
		String result = requestServer(url);
		if (result != null) {
			commonResult = new CommonResult();
			try {
				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("DeleteMyCourseCollectResult");
				commonResult.setIsOk(json.getString("IsOK"));
				commonResult.setMsg(json.getString("Msg"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return commonResult;
	}

	public SeniorityInfo parseSeniorityInfo(String url) {
		SeniorityInfo seniorityInfo = null;
		String result = requestServer(url);
		if (result != null) {
			// This is still null here. The object is created inside the try, but since that
			// constructor cannot raise JSONException, a non-null response always returns an
			// object.
			seniorityInfo = null;
			try {
				seniorityInfo = new SeniorityInfo();
				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("GetWorkYearsInfoResult");
				seniorityInfo.setIsOk(json.getString("IsOK"));
				seniorityInfo.setMsg(json.getString("Msg"));
				// The year counts are kept as the strings the server sends, with no numeric
				// parsing.
				seniorityInfo.setCumYears(json.getString("CUM_YEARS"));
				seniorityInfo.setOuterYears(json.getString("OUTER_YEARS"));
				seniorityInfo.setInfoxYears(json.getString("INFOX_YEARS"));
				seniorityInfo.setDescTitle(json.getString("DescTitle"));
				seniorityInfo.setDescURL(json.getString("DescURL"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return seniorityInfo;
	}

	public MicroNotificationResult parseNotificationResult(String url) {
		MicroNotificationResult microNotification = null;
		String result = requestServer(url);
		if (result != null) {
			microNotification = new MicroNotificationResult();
			try {
				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("GetMyCourseNoticeResult");
				microNotification.setIsOk(json.getString("IsOK"));
				microNotification.setMsg(json.getString("Msg"));
				// Notices are read without checking IsOK. A missing MyNoticeList leaves only the
				// status and message set.
				List<MicroNotificationInfo> microNotificationInfo_list = new ArrayList<MicroNotificationInfo>();
				JSONArray array = json.getJSONArray("MyNoticeList");
				JSONObject obj = null;
				MicroNotificationInfo microNotificationInfo;
				for (int i = 0; i < array.length(); i++) {
					microNotificationInfo = new MicroNotificationInfo();
					obj = array.getJSONObject(i);
					microNotificationInfo.setIs_read(obj.getString("IS_READ"));
					microNotificationInfo.setNotice_content(obj
							.getString("NOTICE_DESC"));
					microNotificationInfo.setNotice_date(obj
							.getString("NOTICE_DATE"));
					// The notice id comes from the plain "ID" key, not a prefixed one like the
					// other fields.
					microNotificationInfo.setNotice_id(obj.getString("ID"));
					microNotificationInfo.setNotice_time(obj
							.getString("NOTICE_TIME"));
					microNotificationInfo.setNotice_type(obj
							.getString("NOTICE_TYPE"));
					microNotificationInfo.setClass_name(obj
							.getString("COURSE_NAME"));
					microNotificationInfo.setUrl(obj.getString("LINK_URL"));
					microNotificationInfo.setSchId(obj.getString("SCH_ID"));
					microNotificationInfo
							.setCourseId(obj.getString("COURSE_ID"));
					microNotificationInfo_list.add(microNotificationInfo);
				}
				microNotification
						.setMicroNotificationInfo_list(microNotificationInfo_list);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return microNotification;
	}

	public UserBaseInfoResult parseUserBaseInfo(String url){
		UserBaseInfoResult userBaseInfo = null;
		String result = requestServer(url);
		// An empty response also returns null here. The other parsers would instead create a
		// result and fail on the JSON.
		if (result != null && result.length()>0) {
			userBaseInfo = new UserBaseInfoResult();
			try {
				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("GetPersonalInformationResult");
				// Profile fields are read in a fixed order. The first missing key stops parsing,
				// and the fields after it stay unset.
				userBaseInfo.setIsOK( json.getString("IsOK") );
				userBaseInfo.setMsg( json.getString("Msg") );
				userBaseInfo.setEmpNo( json.getString("UserNO") );
				userBaseInfo.setMobileTEL( json.getString("Tel") );
				userBaseInfo.setBornDate( json.getString("Birth") );
				userBaseInfo.setEmpName( json.getString("Name") );
				userBaseInfo.setSex( json.getString("Sex"));
				userBaseInfo.setUrlHeadImg( json.getString("ImgUrl"));
			}catch( JSONException e){
				e.printStackTrace();
			}
		}
		return userBaseInfo;
	}

	/**
	 * 将字符串值转义后嵌入 input 字符串中的 JSON 文本
	 */
	private static String escapeNested(String value) {
		// JSONObject.quote wraps its output in quotation marks, so the first and last characters
		// are cut off. Null becomes the four-letter text null through String.valueOf, and that
		// text is sent.
		String inner = JSONObject.quote(String.valueOf(value));
		inner = inner.substring(1, inner.length() - 1);
		// The value is escaped twice because it ends up inside a JSON string that is itself the
		// value of the outer "input" string. For example, a"b becomes a\"b after the first pass
		// and a\\\"b after the second.
		String outer = JSONObject.quote(inner);
		return outer.substring(1, outer.length() - 1);
	}

	/**
	 * 查询学分信息
	 */
	public CreditQuery queryCredit(String url){
		String jsonStr = requestServer(url);
		CreditQuery result = null;
		// A null reply from requestServer gives a null result. If any key is missing or malformed,
		// the JSONException is only printed, and the caller gets the partly filled object that was
		// built up to the failing key.
		if (null != jsonStr) {
			result = new CreditQuery();
			try {
				JSONObject mJSONObject = new JSONObject(jsonStr);
				mJSONObject = mJSONObject.getJSONObject("GetCreditInfoResult");
				result.setIsOk(mJSONObject.getString("IsOK"));
				result.setMsg(mJSONObject.getString("Msg"));
				List<CreditQueryList> mCreditQueryList = new ArrayList<CreditQueryList>();
				List<CreditTargetList> mCreditTargetList = new ArrayList<CreditTargetList>();
				List<CreditTtlTime> mCreditTtlTime = new ArrayList<CreditTtlTime>();
				// All three arrays are read here, before mJSONObject is reassigned to array
				// elements in the loops below. After the first loop it no longer points at
				// GetCreditInfoResult.
				JSONArray CreditDetail = mJSONObject.getJSONArray("CreditDetail");
				JSONArray CreditTarget = mJSONObject.getJSONArray("CreditTarget");
				JSONArray CreditTTL = mJSONObject.getJSONArray("CreditTTL");
				if (CreditTTL.length() != 0) {
					for (int i = 0; i < CreditTTL.length(); i++) {
						CreditTtlTime mTtl = new CreditTtlTime();
						mJSONObject = CreditTTL.getJSONObject(i);
						mTtl.setTtlScore(mJSONObject.getString("TTL_SCORE"));
						mTtl.setYearDefine(mJSONObject.getString("YEAR_DEFINE"));
						mCreditTtlTime.add(mTtl);
					}
				}
				// An array with no elements still produces an empty list, never null.
				result.setCtt(mCreditTtlTime);
				if (CreditDetail.length() != 0) {
					for (int i = 0; i < CreditDetail.length(); i++) {
						CreditQueryList mCreditQueryList2 = new CreditQueryList();
						mJSONObject = CreditDetail.getJSONObject(i);
						mCreditQueryList2.setCreditClass(mJSONObject
								.getString("STUDY_CLASS"));
						mCreditQueryList2.setCreditType(mJSONObject
								.getString("CLASS_TYPE"));
						mCreditQueryList2.setCreditCount(mJSONObject
								.getString("CREDIT_SCORE"));
						mCreditQueryList2.setCreditTime(mJSONObject
								.getString("STUDY_DATE"));
						mCreditQueryList2.setCreditYesOrNo(mJSONObject
								.getString("IS_TEACHER"));
						mCreditQueryList2.setStudyHours(mJSONObject
								.getString("STUDY_HOURS"));
						mCreditQueryList.add(mCreditQueryList2);
					}
				}
				result.setList(mCreditQueryList);

				if (CreditTarget.length() != 0) {
					for (int i = 0; i < CreditTarget.length(); i++) {
						CreditTargetList mCreditTargetList2 = new CreditTargetList();
						mJSONObject = CreditTarget.getJSONObject(i);
						mCreditTargetList2.setClassType(mJSONObject
								.getString("CLASS_TYPE"));
						mCreditTargetList2.setPlanScore(mJSONObject
								.getString("PLAN_SCORE"));
						mCreditTargetList2.setActualScore(mJSONObject
								.getString("ACTUAL_SCORE"));
						mCreditTargetList2.setIsTtl(mJSONObject
								.getString("IS_TTL"));
						mCreditTargetList2.setMinScore(mJSONObject
								.getString("min_score"));
						mCreditTargetList2.setAchieveRate(mJSONObject
								.getString("Achieve_rate"));
						mCreditTargetList.add(mCreditTargetList2);
					}
				}
				result.setList1(mCreditTargetList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	/**
	 * 查询TDK评分首页
	 */
	public TDKScoreHome queryScoreHome(String url){
		String jsonStr = requestServer(url);
		TDKScoreHome mScoreHome = null;
		if (null != jsonStr) {
			mScoreHome = new TDKScoreHome();
			try {
				JSONObject mJsonObject = new JSONObject(jsonStr);
				mJsonObject = mJsonObject.getJSONObject("GetScoreListResult");
				mScoreHome.setIsOk(mJsonObject.getString("IsOK"));
				mScoreHome.setMsg(mJsonObject.getString("Msg"));
				mScoreHome.setTitlePicUrl(mJsonObject.getString("TitlePicURL"));
				List<TDKScoreHomeList> mList = new ArrayList<TDKScoreHomeList>();
				// ScoreItem is fetched before the loop, because the loop overwrites mJsonObject
				// with each element. Every top-level field must be read above this point.
				JSONArray mArray = mJsonObject.getJSONArray("ScoreItem");
				for (int i = 0; i < mArray.length(); i++) {
					TDKScoreHomeList mScoreHomeList = new TDKScoreHomeList();
					mJsonObject = mArray.getJSONObject(i);
					mScoreHomeList.setTeamId(mJsonObject.getString("Team_ID"));
					mScoreHomeList.setPicUrl(mJsonObject.getString("Pic_URL"));
					mScoreHomeList
							.setReportTitle(mJsonObject.getString("Report_Title"));
					mScoreHomeList.setDeclare(mJsonObject.getString("Declare"));
					mScoreHomeList.setScoreStatus(mJsonObject
							.getString("Score_Status"));
					mScoreHomeList.setCurrentScores(mJsonObject
							.getString("Current_Scores"));
					mList.add(mScoreHomeList);
				}
				mScoreHome.setList(mList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mScoreHome;
	}

	/**
	 * 查询TDK评分详情
	 */
	public TDKScoreDetail queryScoreDetail(String url){
		String jsonStr = requestServer(url);
		TDKScoreDetail mDetail = null;
		if (null != jsonStr) {
			mDetail = new TDKScoreDetail();
			try {
				JSONObject mJsonObject = new JSONObject(jsonStr);
				mJsonObject = mJsonObject.getJSONObject("GetScoreDetailResult");
				mDetail.setIsOk(mJsonObject.getString("IsOK"));
				mDetail.setMsg(mJsonObject.getString("Msg"));
				mDetail.setReportTitle(mJsonObject.getString("Report_Title"));
				mDetail.setReporter(mJsonObject.getString("Reporter"));
				mDetail.setPicUrl(mJsonObject.getString("Pic_URL"));
				mDetail.setFloor(mJsonObject.getString("Floor"));
				mDetail.setChuName(mJsonObject.getString("Chu_Name"));
				mDetail.setPartOneScore(mJsonObject.getString("PartOneScore"));
				mDetail.setPartOneUrl(mJsonObject.getString("PartOneURL"));
				List<TDKScoreDetailList> mList = new ArrayList<TDKScoreDetailList>();
				// PartOne and all header fields are read before mJsonObject is reused for the
				// array elements.
				JSONArray mArray = mJsonObject.getJSONArray("PartOne");
				for (int i = 0; i < mArray.length(); i++) {
					TDKScoreDetailList mTdkScoreDetailList = new TDKScoreDetailList();
					mJsonObject = mArray.getJSONObject(i);
					mTdkScoreDetailList.setTypeName(mJsonObject.getString("TypeName"));
					mTdkScoreDetailList.setGoalValue(mJsonObject.getString("GoalValue"));
					mTdkScoreDetailList.setActualValue(mJsonObject.getString("ActualValue"));
					mList.add(mTdkScoreDetailList);
				}
				mDetail.setList(mList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mDetail;
	}

	/**
	 * 查询投票列表
	 */
	public VoteInfo queryVoteList(String url){
		String jsonStr = requestServer(url);
		VoteInfo mVoteInfo = null;
		if (null != jsonStr) {
			mVoteInfo = new VoteInfo();
			try {
				JSONObject mJsonObject = new JSONObject(jsonStr);
				mJsonObject =  mJsonObject.getJSONObject("GetVoteListResult");
				mVoteInfo.setIsOk(mJsonObject.getString("IsOK"));
				mVoteInfo.setMsg(mJsonObject.getString("Msg"));
				mVoteInfo.setPicUrl(mJsonObject.getString("TitlePic"));
				List<VoteItemDetailInfo> mList = new ArrayList<VoteItemDetailInfo>();
				JSONArray mArray = mJsonObject.getJSONArray("VoteItem");
				for (int i = 0; i < mArray.length(); i++) {
					VoteItemDetailInfo mItemDetailInfo = new VoteItemDetailInfo();
					mJsonObject = mArray.getJSONObject(i);
					mItemDetailInfo.setTeam_id(mJsonObject.getString("Team_ID"));
					mItemDetailInfo.setTeam_head(mJsonObject.getString("Pic_URL"));
					mItemDetailInfo.setTeam_name(mJsonObject.getString("Team_Name"));
					mItemDetailInfo.setTeam_slogan(mJsonObject.getString("Declare"));
					mItemDetailInfo.setVote_num(mJsonObject.getString("Vote_Num"));
					mItemDetailInfo.setVote_rate(mJsonObject.getString("Vote_Rate"));
					mItemDetailInfo.setIs_voted(mJsonObject.getString("Is_Vote"));
					mList.add(mItemDetailInfo);
				}
				mVoteInfo.setItemInfo(mList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mVoteInfo;
	}

	/**
	 * 获取口袋购URL对象
	 */
	public GridViewItemInfo parseEcUrlResult(String url){
		String jsonStr = requestServer(url);
		GridViewItemInfo mItemInfo = null;
		if (null != jsonStr) {
			mItemInfo = new GridViewItemInfo();
			try {
				JSONObject mJsonObject = new JSONObject(jsonStr);
				mJsonObject = mJsonObject.getJSONObject("GetECURLNewResult");
				// The server status and message are stored in the extra name and extra value
				// fields of the grid item. The menu name is fixed, and the flag is always 1 for
				// items built here.
				mItemInfo.setExtraName(mJsonObject.getString("IsOK"));
				mItemInfo.setExtraValue(mJsonObject.getString("Msg"));
				mItemInfo.setMenuName("口袋购");
				mItemInfo.setWebURL(mJsonObject.getString("PAGE_URL"));
				mItemInfo.setFlag(1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mItemInfo;
	}

	/**
	 * 获取易丰收URL对象
	 */
	public GridViewItemInfo parseYfsUrlResult(String url){
		String jsonStr = requestServer(url);
		GridViewItemInfo mItemInfo = null;
		if (null != jsonStr) {
			mItemInfo = new GridViewItemInfo();
			try {
				JSONObject mJsonObject = new JSONObject(jsonStr);
				mJsonObject = mJsonObject.getJSONObject("GetYFS_URLResult");
				// Same mapping as parseEcUrlResult, with only the result key and the menu name
				// changed.
				mItemInfo.setExtraName(mJsonObject.getString("IsOK"));
				mItemInfo.setExtraValue(mJsonObject.getString("Msg"));
				mItemInfo.setMenuName("易丰收");
				mItemInfo.setWebURL(mJsonObject.getString("PAGE_URL"));
				mItemInfo.setFlag(1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mItemInfo;
	}

	/**
	 * 获取工时信息
	 */
	public ToDayQuery queryToDayHours(String url){
		String jsonStr = requestServer(url);
		ToDayQuery mToDayQuery = null;
		if (null != jsonStr) {
			mToDayQuery = new ToDayQuery();
			try {
				JSONObject mJsonObject = new JSONObject(jsonStr);
				mJsonObject = mJsonObject.getJSONObject("QueryToDayHoursResult");
				mToDayQuery.setIsOk(mJsonObject.getString("IsOK"));
				mToDayQuery.setMsg(mJsonObject.getString("Msg"));
				mToDayQuery.setmAttendHours(mJsonObject.getString("MAttendHours"));
				mToDayQuery.setmHoursRate(mJsonObject.getString("MHoursRate"));
				mToDayQuery.setmLeaveHours(mJsonObject.getString("MLeaveHours"));
				mToDayQuery.setmOTHours(mJsonObject.getString("MOTHours"));
				mToDayQuery.setmTDHours(mJsonObject.getString("MTDHours"));
				List<ToDayQueryList> mList = new ArrayList<ToDayQueryList>();
				// The monthly totals above are read before mJsonObject is replaced by Calendar
				// entries.
				JSONArray mArray = mJsonObject.getJSONArray("Calendar");
				for (int i = 0; i < mArray.length(); i++) {
					ToDayQueryList mQueryList = new ToDayQueryList();
					mJsonObject = mArray.getJSONObject(i);
					mQueryList.setAttendHours(mJsonObject.getString("AttendHours"));
					mQueryList.setToDayHours(mJsonObject.getString("ToDayHours"));
					mQueryList.setWorkDate(mJsonObject.getString("WorkDate"));
					mList.add(mQueryList);
				}
				mToDayQuery.setCalendarList(mList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mToDayQuery;
	}

	/**
	 * 记录工时信息
	 */
	public CommonResult recordWorkHours(String url){
		String jsonStr = requestServer(url);
		CommonResult mResult = null;
		if (jsonStr != null) {
			mResult = new CommonResult();
			try {
				JSONObject mJsonObject = new JSONObject(jsonStr);
				mJsonObject = mJsonObject.getJSONObject("RecordWorkHoursResult");
				mResult.setIsOk(mJsonObject.getString("IsOK"));
				mResult.setMsg(mJsonObject.getString("Msg"));
				// NextAction is required, so a reply without it leaves the result with only IsOk
				// and Msg set.
				mResult.setNextAction(mJsonObject.getString("NextAction"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mResult;
	}

	/**
	 * 当日工作内容查询
	 */
	public ToDayQuery queryToDayContent(String url){
		String jsonStr = requestServer(url);
		ToDayQuery mToDayQuery = null;
		if (jsonStr != null) {
			mToDayQuery = new ToDayQuery();
			try {
				JSONObject mJsonObject = new JSONObject(jsonStr);
				mJsonObject = mJsonObject.getJSONObject("QueryToDayContentResult");
				mToDayQuery.setIsOk(mJsonObject.getString("IsOK"));
				mToDayQuery.setMsg(mJsonObject.getString("Msg"));
				List<ToDayQueryList> mList = new ArrayList<ToDayQueryList>();
				// ContentList entries reuse ToDayQueryList. AttendHours holds the task name,
				// ToDayHours holds the hours, and WorkDate holds the work content.
				JSONArray mArray = mJsonObject.getJSONArray("ContentList");
				for (int i = 0; i < mArray.length(); i++) {
					ToDayQueryList mQueryList = new ToDayQueryList();
					mJsonObject = mArray.getJSONObject(i);
					mQueryList.setAttendHours(mJsonObject.getString("DTaskName"));
					mQueryList.setToDayHours(mJsonObject.getString("DWorkHours"));
					mQueryList.setWorkDate(mJsonObject.getString("DWorkContent"));
					mList.add(mQueryList);
				}
				mToDayQuery.setCalendarList(mList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mToDayQuery;
	}

	/**
	 * 获取子任务类型
	 */
	public ToDayEveryDay queryChildTaskTypes(String url){
		String jsonStr = requestServer(url);
		ToDayEveryDay mToDayEveryDay = null;
		if (jsonStr != null) {
			mToDayEveryDay = new ToDayEveryDay();
			try {
				JSONObject mJsonObject = new JSONObject(jsonStr);
				mJsonObject = mJsonObject.getJSONObject("GetChildTaskTypeResult");
				mToDayEveryDay.setIsOk(mJsonObject.getString("IsOK"));
				mToDayEveryDay.setMsg(mJsonObject.getString("Msg"));
				List<ToDayEveryDayList> mList = new ArrayList<ToDayEveryDayList>();
				// The array key is lowercase basecode, unlike the other keys in this reply.
				JSONArray mArray = mJsonObject.getJSONArray("basecode");
				for (int i = 0; i < mArray.length(); i++) {
					ToDayEveryDayList mToDayEveryDayList = new ToDayEveryDayList();
					mJsonObject = mArray.getJSONObject(i);
					mToDayEveryDayList.setText(mJsonObject.getString("Text"));
					mToDayEveryDayList.setValue(mJsonObject.getString("Value"));
					mList.add(mToDayEveryDayList);
				}
				mToDayEveryDay.setList(mList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mToDayEveryDay;
	}

	/**
	 * 查询我的任务
	 */
	public List<ToDayHomeList> fetchMyTasks(String userName, String expectFinishDtFrom, String expectFinishDtTo){
		List<ToDayHomeList> list = null;
		try {
			StringBuilder body = new StringBuilder();
			// The outer object has a single key "input" whose value is a JSON text in string form.
			// For example: {"input":"{\"actionname\":\"SelectMyTasks_IDPBGMobile\",...}"}.
			body.append("{\"input\":\"{");
			body.append("\\\"actionname\\\":\\\"SelectMyTasks_IDPBGMobile\\\",");
			body.append("\\\"@RemotingServiceName\\\":\\\"ToDay\\\",");
			body.append("\\\"V2\\\":\\\"V2\\\",");
			// Every caller-supplied value goes through escapeNested, so quotes or backslashes in
			// it cannot end the inner string early.
			body.append("\\\"userName\\\":\\\"" + escapeNested(userName) + "\\\",");
			body.append("\\\"expectFinishDtFrom\\\":\\\"" + escapeNested(expectFinishDtFrom) + "\\\",");
			body.append("\\\"expectFinishDtTo\\\":\\\"" + escapeNested(expectFinishDtTo) + "\\\"");
			body.append("}\"}");

			String response = requestServerWithKey(new UrlConfig().toDayServiceUrl, body.toString());

			// A null or empty reply returns null, while a reply with an empty array returns an
			// empty list. Callers can tell these apart.
			if (response == null || TextUtils.isEmpty(response)) {
				list = null;
			} else {
				list = new ArrayList<>();
				JSONObject jsonObject = new JSONObject(response);
				// "d" is a string that holds a JSON array. Carriage returns, line feeds and spaces
				// are removed before parsing, and this also removes spaces inside values such as
				// subject.
				String dStr = jsonObject.getString("d").replace("\r", "").replace("\n", "").replace(" ", "");
				JSONArray array = new JSONArray(dStr);
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					ToDayHomeList toDayHomeList = new ToDayHomeList();
					toDayHomeList.setSysID(item.getString("sysID"));
					toDayHomeList.setTaskNo(item.getString("taskNo"));
					toDayHomeList.setSubject(item.getString("subject"));
					toDayHomeList.setStatusCode(item.getString("statusCode"));
					toDayHomeList.setStatus(item.getString("status"));
					toDayHomeList.setOriginNo(item.getString("originNo"));
					toDayHomeList.setOriginDesc(item.getString("originDesc"));
					toDayHomeList.setTaskTypeCode(item.getString("taskTypeCode"));
					toDayHomeList.setTaskType(item.getString("taskType"));
					toDayHomeList.setTaskDesc(item.getString("taskDesc"));
					toDayHomeList.setCategoryCode(item.getString("categoryCode"));
					toDayHomeList.setWorkType(item.getString("workType"));
					toDayHomeList.setCategory(item.getString("category"));
					toDayHomeList.setComplexityCode(item.getString("complexityCode"));
					toDayHomeList.setComplexity(item.getString("complexity"));
					toDayHomeList.setExpectStartDt(item.getString("expectStartDt"));
					toDayHomeList.setExpectFinishDt(item.getString("expectFinishDt"));
					toDayHomeList.setExpectHours(item.getString("expectHours"));
					toDayHomeList.setEstimateHours(item.getString("estimateHours"));
					toDayHomeList.setActualFinishDt(item.getString("actualFinishDt"));
					toDayHomeList.setOwnerPersonNo(item.getString("ownerPersonNo"));
					toDayHomeList.setTakenDt(item.getString("takenDt"));
					toDayHomeList.setPriorityCode(item.getString("priorityCode"));
					toDayHomeList.setPriority(item.getString("priority"));
					toDayHomeList.setDuration(item.getString("duration"));
					toDayHomeList.setOverDue(item.getString("overDue"));
					toDayHomeList.setPreAssignPoints(item.getString("preAssignPoints"));
					toDayHomeList.setActualAssignPoints(item.getString("actualAssignPoints"));
					toDayHomeList.setTotalWorkingHours(item.getString("totalWorkingHours"));
					toDayHomeList.setAllowClose(item.getString("allowClose"));
					toDayHomeList.setAllowViewWorkLog(item.getString("allowViewWorkLog"));
					toDayHomeList.setAllowViewTaskLog(item.getString("allowViewTaskLog"));
					// The sort key is a copy of expectStartDt.
					toDayHomeList.setOrderBy(item.getString("expectStartDt"));
					list.add(toDayHomeList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 记录工作内容
	 */
	public CommonResult createWorkLog(String empID, String workingHours, String workingContents, String workingDate, String workingRefNo1, String workingRefNo2) {
		CommonResult result = null;
		try {
			StringBuilder body = new StringBuilder();
			// Same nested "input" layout as fetchMyTasks, with the CreateWorkLog_IDPBGMobile
			// action.
			body.append("{\"input\":\"{");
			body.append("\\\"actionname\\\":\\\"CreateWorkLog_IDPBGMobile\\\",");
			body.append("\\\"@RemotingServiceName\\\":\\\"ToDay\\\",");
			body.append("\\\"V2\\\":\\\"V2\\\",");
			body.append("\\\"empID\\\":\\\"" + escapeNested(empID) + "\\\",");
			body.append("\\\"workingHours\\\":\\\"" + escapeNested(workingHours) + "\\\",");
			body.append("\\\"workingContents\\\":\\\"" + escapeNested(workingContents) + "\\\",");
			body.append("\\\"workingDate\\\":\\\"" + escapeNested(workingDate) + "\\\",");
			body.append("\\\"workingRefNo1\\\":\\\"" + escapeNested(workingRefNo1) + "\\\",");
			body.append("\\\"workingRefNo2\\\":\\\"" + escapeNested(workingRefNo2) + "\\\"");
			body.append("}\"}");
			String response = requestServerWithKey(new UrlConfig().toDayServiceUrl, body.toString());

			if (response == null || TextUtils.isEmpty(response)) {
				result = null;
			} else {
				result = new CommonResult();
				JSONObject jsonObject = new JSONObject(response);
				String dStr = jsonObject.getString("d").replace("\r", "").replace("\n", "").replace(" ", "");
				// If the array is empty, the result is returned without setIsOk ever being called.
				JSONArray array = new JSONArray(dStr);
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(0);
					// Only the exact string SUCCESS counts as success, and the comparison is
					// case-sensitive.
					if (item.getString("Result").equals("SUCCESS")) {
						result.setIsOk("1");
					} else {
						result.setIsOk("0");
					}
				}
			}
		} catch (Exception e) {
			// If the result object already exists, a parse failure is reported as IsOk "0". A
			// failure before it is created returns null.
			if (result != null) {
				result.setIsOk("0");
			}
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 将任务状态更新为Finished
	 */
	public CommonResult updateTaskFinished(String taskSysID, String comment, String closeTypeCode, String UserName) {
		CommonResult result = null;
		try {
			StringBuilder body = new StringBuilder();
			body.append("{\"input\":\"{");
			body.append("\\\"actionname\\\":\\\"UpdateTaskFinished\\\",");
			body.append("\\\"@RemotingServiceName\\\":\\\"ToDay\\\",");
			body.append("\\\"V2\\\":\\\"V2\\\",");
			body.append("\\\"taskSysID\\\":\\\"" + escapeNested(taskSysID) + "\\\",");
			body.append("\\\"comment\\\":\\\"" + escapeNested(comment) + "\\\",");
			body.append("\\\"closeTypeCode\\\":\\\"" + escapeNested(closeTypeCode) + "\\\",");
			body.append("\\\"UserName\\\":\\\"" + escapeNested(UserName) + "\\\",");
			// The culture is fixed to zh-TW for this action only.
			body.append("\\\"_culture\\\":\\\"zh-TW\\\"");
			body.append("}\"}");
			String response = requestServerWithKey(new UrlConfig().toDayServiceUrl,body.toString());
			if (response == null || TextUtils.isEmpty(response)) {
				result = null;
			} else {
				result = new CommonResult();
				JSONObject jsonObject = new JSONObject(response);
				// Unlike the other ToDay calls, "d" is used as is here, without removing
				// whitespace or parsing it as an array.
				String dStr = jsonObject.getString("d");
				// an empty "d" means the update succeeded; otherwise it carries the error message
				if (dStr.equals("")) {
					result.setIsOk("1");
					result.setMsg("");
				} else {
					result.setIsOk("0");
					result.setMsg(dStr);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 查询我的基本信息
	 */
	public MyInfos queryMyBaseInfo(String url){
		String jsonStr = requestServer(url);
		MyInfos mMyInfos = null;
		if (jsonStr != null) {
			mMyInfos = new MyInfos();
			try {
				JSONObject mJsonObject = new JSONObject(jsonStr);
				mJsonObject = mJsonObject.getJSONObject("GetMyBaseInfoResult");
				mMyInfos.setIsOk(mJsonObject.getString("IsOK"));
				mMyInfos.setMsg(mJsonObject.getString("Msg"));
				// The sign-in fields are read before the loop reuses mJsonObject for KeyList
				// entries.
				mMyInfos.setIs_sign(mJsonObject.getString("Is_Sign"));
				mMyInfos.setAccountNo(mJsonObject.getString("Account_No"));
				mMyInfos.setSignDays(mJsonObject.getString("Sign_Days"));
				mMyInfos.setSign_days_count(mJsonObject.getString("Sign_Days_Cnt"));
				List<MyInfoKeyList> mList = new ArrayList<MyInfoKeyList>();
				JSONArray mArray = mJsonObject.getJSONArray("KeyList");
				for (int i = 0; i < mArray.length(); i++) {
					// mJsonObject is overwritten with each entry, so no field of
					// GetMyBaseInfoResult can be read after this loop.
					mJsonObject = mArray.getJSONObject(i);
					MyInfoKeyList mMyInfoKeyList = new MyInfoKeyList();
					mMyInfoKeyList.setKey(mJsonObject.getString("key"));
					mMyInfoKeyList.setValue(mJsonObject.getString("value"));
					mMyInfoKeyList.setColor(mJsonObject.getString("color"));
					mList.add(mMyInfoKeyList);
				}
				mMyInfos.setList(mList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mMyInfos;
		
	}

	/**
	 * iapType and empName are sent as given, while empNo and empInd go through AppUtil.encrypt.
	 * Both images are sent as Base64 JPEG text in the form body.
	 */
	public CommonResult submitIdentityAppeal(String iapType, String empName, String empNo, String empInd, Bitmap idCardFront, Bitmap idCardBack) {
		CommonResult commonResult = null;
		try {
			 Map<String, String> param = new HashMap<String, String>();
		        param.put("SUBMIT_TYPE", iapType);
		        param.put("ACCOUNT_ID", empName);
		        param.put("EMP_ID", AppUtil.encrypt(empNo));
		        param.put("EMP_Phone", AppUtil.encrypt(empInd));

		        param.put("IMAGE_FRONT", AppUtil.bitmapToJpegBase64(idCardFront));
		        param.put("IMAGE_BACK", AppUtil.bitmapToJpegBase64(idCardBack));

		        UrlConfig urlConfig = new UrlConfig();
		        String response = new HttpUtil().postForm(urlConfig.identityAppealUrl, param);

		        // An empty or null reply returns null, so the caller cannot tell "no reply" from
		        // an exception.
		        if (!TextUtils.isEmpty(response)) {
			        commonResult = new CommonResult();
	
					JSONObject responseObj = new JSONObject(response);
					JSONObject obj = responseObj.getJSONObject("IdentityAppealResult");
					commonResult.setIsOk(obj.getString("IsOK"));
					commonResult.setMsg(obj.getString("Msg"));
		        }
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return commonResult;
	}

	
	/**
	 * 该方法是用来做刷卡领奖
	 * @param param
	 * @return CommonResult
	 */
	public CommonResult getDrawGift(String param) {
		CommonResult commonResult = null;

		String sJsonData = requestServer(param);

		// This method checks for empty data, while most others here check only for null. An empty
		// reply gives null here but an empty result object elsewhere.
		if (!TextUtils.isEmpty(sJsonData)) {

			commonResult = new CommonResult();

			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(sJsonData);
				JSONObject obj = responseObj.getJSONObject("GetDrawGiftResult");
				commonResult.setIsOk(obj.getString("IsOK"));
				commonResult.setMsg(obj.getString("Msg"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
            
		} 

		return commonResult;
	}

	
	/**
	 * 获取邀请码活动信息
	 * 
	 * @param param
	 * @return InviteInfo
	 */
	public InviteInfo getInviteInfo(String param) {
		InviteInfo inviteInfo = null;

		String sJsonData = requestServer(param);

		// Only null is checked here. An empty string still creates an InviteInfo, the JSON parse
		// fails and is logged, and every field stays unset.
		if (sJsonData != null) {

			inviteInfo = new InviteInfo();

			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(sJsonData);
				JSONObject obj = responseObj.getJSONObject("GetInviteInfoResult");
				inviteInfo.setIsOk(obj.getString("IsOK"));
				inviteInfo.setMsg(obj.getString("Msg"));
				inviteInfo.setImgurl(obj.getString("ImgURL"));
				inviteInfo.setInvite_qrcode_str(obj.getString("QRCode"));
				inviteInfo.setInvited_success_num(obj.getString("InviteQty"));

				List<InvitePrizeRuleInfo> invitePrizes = new ArrayList<InvitePrizeRuleInfo>();
				// The rule list is attached only after every entry parses. If one entry lacks a
				// key, setRuleInfo is never called, though the scalar fields above are already
				// set.
				JSONArray rules = obj.getJSONArray("IPRList");
				for (int i = 0; i < rules.length(); i++) {
					InvitePrizeRuleInfo inviteRule = new InvitePrizeRuleInfo();
					JSONObject ruleObj = rules.getJSONObject(i);
					inviteRule.setRule_prize_standard(ruleObj.getString("InviteCnt"));
					inviteRule.setRule_prize_number(ruleObj.getString("PrizeCnt"));
					inviteRule.setRule_prize_type(ruleObj.getString("Prize"));
					invitePrizes.add(inviteRule);
				}
				inviteInfo.setRuleInfo(invitePrizes);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return inviteInfo;
	}

	/**
	 * 获取邀请码
	 * 
	 * @param param
	 * @return CommonResult
	 */
	public CommonResult getQrCode(String param) {
		CommonResult commonResult = null;

		String sJsonData = requestServer(param);

		if (sJsonData != null) {
			commonResult = new CommonResult();

			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(sJsonData);
				JSONObject obj = responseObj.getJSONObject("GetQRCodeResult");
				commonResult.setIsOk(obj.getString("IsOK"));
				// This reply reuses CommonResult fields: Msg holds the QRCode string, and Pro1,
				// Pro2 and Pro3 hold DEPT, EMPStatus and Warning, in that order.
				commonResult.setMsg(obj.getString("QRCode"));
				commonResult.setNextAction(obj.getString("NextAction"));
				commonResult.setPro1(obj.getString("DEPT"));
				commonResult.setPro2(obj.getString("EMPStatus"));
				commonResult.setPro3(obj.getString("Warning"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return commonResult;
	}

	
	/**
	 * 验证二维码
	 * 
	 * @param param
	 * @return QrcodeScanResult
	 */
	public QrcodeScanResult verifyQrCode(String param) {
		QrcodeScanResult result = null;

		String sJsonData = requestServer(param);
		if (sJsonData != null) {
			result = new QrcodeScanResult();

			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(sJsonData);
				JSONObject obj = responseObj.getJSONObject("VerifyQRCodeResult");
				result.setIsOk(obj.getString("IsOK"));
				result.setMsg(obj.getString("Msg"));
				result.setUserName(obj.getString("UserName"));
				result.setUserNo(obj.getString("UserNO"));
				result.setRole(obj.getString("RoleID"));
				result.setNextAction(obj.getString("NextAction"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	
	/**
	 * 首页弹窗
	 * 
	 * @param context
	 * @param param
	 * @return HomeUsurpScreenResult
	 */
	public HomeUsurpScreenResult getHomeUsurpScreen(Context context, String param) {
		String sJsonData = requestServer(param);

		// When the request gives no data, null is returned and the PopWindow cache is left
		// unchanged.
		if (sJsonData != null) {
			return parseHomeUsurpScreen(context, sJsonData);
		}

		return null;
	}

	
	/**
	 * 如果有广告值或功能项显示
	 * 
	 * @param context
	 * @param sJsonData
	 * @return HomeUsurpScreenResult
	 */
	public static HomeUsurpScreenResult parseHomeUsurpScreen(Context context, String sJsonData) {
		HomeUsurpScreenResult result = new HomeUsurpScreenResult();

		JSONObject responseObj = null;
		try {
			responseObj = new JSONObject(sJsonData);
			JSONObject children = responseObj.getJSONObject("GetScreenListResult");

			result.setIsOk(children.getString("IsOK"));
			result.setMsg(children.getString("Msg"));

			List<AdList> lAdLists = new ArrayList<AdList>();
			// Both AdList and FuncList must be present, even when empty. A missing array is a JSON
			// error and makes the method return null.
			JSONArray childAdLists = children.getJSONArray("AdList");
			for (int i = 0; i < childAdLists.length(); i++) {
				AdList adList = new AdList();
				JSONObject colleagueObj = childAdLists.getJSONObject(i);

				adList.setDuration(colleagueObj.getString("Duration"));
				adList.setUrl(colleagueObj.getString("URL"));

				lAdLists.add(adList);
			}
			result.setAdList(lAdLists);

			List<FuncList> lFuncLists = new ArrayList<FuncList>();
			JSONArray childFuncLists = children.getJSONArray("FuncList");
			for (int i = 0; i < childFuncLists.length(); i++) {
				
				AppPrefs.setMenuValue(AppContants.MenuKey.PopWindow.toString(), sJsonData);
				
				FuncList funcList = new FuncList();

				JSONObject colleagueObj = childFuncLists.getJSONObject(i);

				funcList.setModuleId(colleagueObj.getString("ModuleID"));
				funcList.setUrl(colleagueObj.getString("URL"));

				lFuncLists.add(funcList);
			}
			result.setFuncList(lFuncLists);
			
			/**
			 * 有内容时缓存弹窗数据，否则清空
			 */
			if (result.getAdList().size()>0 || result.getFuncList().size()>0) {
				AppPrefs.setMenuValue(AppContants.MenuKey.PopWindow.toString(),sJsonData);

			}else{
				AppPrefs.setMenuValue(AppContants.MenuKey.PopWindow.toString(),"");

			}
		} catch (JSONException e) {
			e.printStackTrace();
			// On a parse error the caller gets null instead of a half-filled result. Unlike the
			// instance methods in this class, no partial object is returned.
			result = null;
		}

		return result;
	}

	
	/**
	 * Returns the reply text unparsed, which may be null, for callers that read it themselves.
	 */
	public String getRawResponse(String param){
		String sJsonData = requestServer(param);
		return sJsonData;
	
	}

	
	/**
	 * 更新用户头像
	 * 
	 * @param userNo
	 * @param photo
	 * @return CommonResult
	 */
	public CommonResult updateUserPhoto(String userNo, Bitmap photo) {
		CommonResult commonResult = null;

		try {
			// An empty or null userNo returns null before anything is encoded or sent.
			if (TextUtils.isEmpty(userNo)) {
				return null;
			}
			Map<String, String> param = new HashMap<String, String>();
			// The user number is encrypted and the photo is sent as Base64 JPEG text, the same
			// encoding used for the identity appeal.
			param.put("UserNO", AppUtil.encrypt(userNo));
			param.put("Photo", AppUtil.bitmapToJpegBase64(photo));

			UrlConfig urlConfig = new UrlConfig();
			String response = new HttpUtil().postForm(urlConfig.updateUserPhotoUrl, param);
			
			if (!TextUtils.isEmpty(response)) {
				commonResult = new CommonResult();
		
				JSONObject responseObj = new JSONObject(response);
				JSONObject obj = responseObj.getJSONObject("UpdUserPhotoResult");
				commonResult.setIsOk(obj.getString("IsOK"));
				commonResult.setMsg(obj.getString("Msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return commonResult;

	}

	
	/**
	 * 获取邀请分享链接
	 * 
	 * @param param
	 * @return ShareInfo
	 */
	public ShareInfo getShareInfo(String param) {
		ShareInfo shareInfo = null;

		String sJsonData = requestServer(param);

		if (sJsonData != null) {

			shareInfo = new ShareInfo();

			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(sJsonData);
				JSONObject obj = responseObj.getJSONObject("GetShareInfoResult");
				shareInfo.setIsOk(obj.getString("IsOK"));
				shareInfo.setMsg(obj.getString("Msg"));
				shareInfo.setContent(obj.getString("Content"));
				shareInfo.setIconURL(obj.getString("IconURL"));
				shareInfo.setPageURL(obj.getString("PageURL"));
				shareInfo.setTitle(obj.getString("Title"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return shareInfo;
	}

	/**
	 * 获取用户选课信息
	 * 
	 * @param param
	 * @return MicroClassCourseList
	 */
	public MicroClassCourseList getCourseSignInfo(String param) {
		MicroClassCourseList courseListObj = null;

		String sJsonData = requestServer(param);

		if (sJsonData != null) {

			courseListObj = new MicroClassCourseList();

			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(sJsonData);
				// Exception is caught here rather than only JSONException, so any failure while
				// filling the course list leaves a partly filled object.
				JSONObject obj = responseObj.getJSONObject("GeSignInfoResult");
				courseListObj.setIsOk(obj.getString("IsOK"));
				courseListObj.setMsg(obj.getString("Msg"));

				List<MicroClassCourse> courses = new ArrayList<MicroClassCourse>();
				JSONArray rules = obj.getJSONArray("Course_List");
				for (int i = 0; i < rules.length(); i++) {
					MicroClassCourse microClassCourse = new MicroClassCourse();
					JSONObject ruleObj = rules.getJSONObject(i);
					microClassCourse.setCalendar(ruleObj.getString("Calendar"));
					microClassCourse.setCourseLecturer(ruleObj.getString("Course_Lecturer"));
					microClassCourse.setCourseLength(ruleObj.getString("Course_Length"));
					microClassCourse.setCourseName(ruleObj.getString("Course_Name"));
					microClassCourse.setCoursePlace(ruleObj.getString("Course_Place"));
					microClassCourse.setCourseTime(ruleObj.getString("Course_Time"));
					microClassCourse.setCourseUrl(ruleObj.getString("Course_Url"));
					microClassCourse.setSchId(ruleObj.getString("SCH_ID"));
					
					courses.add(microClassCourse);
				}
				courseListObj.setCourseList(courses);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return courseListObj;
	}

	
	
	/**
	 * 获取用户考勤列表信息
	 * 
	 * @param param
	 * @return AttendStatusReport
	 */
	public AttendStatusReport getAttendStatusReport(String param,List<AttendStatusReport.AttendStatusReportItem> fullList) {
		AttendStatusReport result = null;

		String sJsonData = requestServer(param);
		if (sJsonData != null) {

			result = new AttendStatusReport();
			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(sJsonData);
				JSONObject obj = responseObj.getJSONObject("GetAttendStatusReportResult");
				result.setIsOk(obj.getString("IsOK"));
				result.setMsg(obj.getString("Msg"));

				// The list is only filled in when IsOK is exactly "1". On any other value the
				// caller's list is left alone and result.getList() is not set.
				if(result.getIsOk().equals("1")){
					
					JSONArray arrayItem = obj.getJSONArray("AttendStatusLT");
					for (int i = 0; i < arrayItem.length(); i++) {
						JSONObject ruleObj = arrayItem.getJSONObject(i);
						
						//按考勤日期匹配日历中的日期并更新考勤状态
						for (int j = 0; j < fullList.size(); j++) {
							AttendStatusReport.AttendStatusReportItem cccnew = fullList.get(j);
							// AttendDate is read as "yyyy-MM-dd": characters 8 and 9 are the day
							// of month, so "...-07" matches calendar day 7. The year and month are
							// not compared, so each record updates every present, non-"0" item
							// with that day number in the caller's list.
							if(cccnew.isPresent() &&  cccnew.getDay() == Integer.valueOf(ruleObj.getString("AttendDate").subSequence(8, 10).toString()).intValue() && !cccnew.getStatus().equals("0"))
							{
								// This changes the caller's fullList in place. The same list is
								// then returned through result, so any view holding it sees the
								// new statuses.
								fullList.get(j).setStatus(ruleObj.getString("AttendFlag"));
							}
						}
						
					}
					result.setList(fullList);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	
	/**
	 * get app user course info by  ecard 获取课程签到信息
	 * 
	 * @param param
	 * @return AttendCourseToday
	 */
	public AttendCourseToday getAttendCourseToday(String param) {
		AttendCourseToday result = null;

		String sJsonData = requestServer(param);
		if (sJsonData != null) {

			result = new AttendCourseToday();
			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(sJsonData);
				JSONObject obj = responseObj.getJSONObject("GetAttendCourseTodayResult");
				result.setIsOk(obj.getString("IsOK"));
				result.setMsg(obj.getString("Msg"));

				// As in the attendance report, items are read only when IsOK is "1". Otherwise
				// getList() stays unset.
				if(result.getIsOk().equals("1")){
					
					JSONArray arrayItem = obj.getJSONArray("CourseTodayLT");
					List<AttendCourseToday.AttendCourseTodayItem> list=new ArrayList<AttendCourseToday.AttendCourseTodayItem>();
					for (int i = 0; i < arrayItem.length(); i++) {
						JSONObject ruleObj = arrayItem.getJSONObject(i);
						
						// AttendCourseTodayItem is an inner class, so each item is bound to this
						// result instance.
						AttendCourseToday.AttendCourseTodayItem courseTodayItem = result.new AttendCourseTodayItem();
						
						courseTodayItem.setCourseName(ruleObj.getString("AttendFlag"));
						courseTodayItem.setStartTime(ruleObj.getString("Course_Name"));
						courseTodayItem.setEndTime(ruleObj.getString("Day_Time"));
						courseTodayItem.setAttendStatus(ruleObj.getString("Ecard_On_Time"));
						courseTodayItem.setTeacherName(ruleObj.getString("Ecard_Off_Time"));
						
						list.add(courseTodayItem );
					}
					result.setList(list);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	

	/**
	 * 获取考勤率
	 * 
	 * @param param
	 * @return MicroClassAttendanceInfo
	 */
	public MicroClassAttendanceInfo getAttendanceRate(String param) {
		MicroClassAttendanceInfo mMicroClassAttendanceInfo = null;

		String sJsonData = requestServer(param);

		if (sJsonData != null) {

			mMicroClassAttendanceInfo = new MicroClassAttendanceInfo();

			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(sJsonData);
				// Every count is copied as the string the server sends, with no numeric parsing.
				// Because Exception is caught, a missing key leaves later fields unset.
				JSONObject obj = responseObj.getJSONObject("GeAttendanceRateResult");
				mMicroClassAttendanceInfo.setIsOk(obj.getString("IsOK"));
				mMicroClassAttendanceInfo.setMsg(obj.getString("Msg"));
				mMicroClassAttendanceInfo.setNextAction(obj.getString("NextAction"));
				mMicroClassAttendanceInfo.setCourseSignDue(obj.getString("Course_SignDue"));
				mMicroClassAttendanceInfo.setCourseSignEnter(obj.getString("Course_SignEnter"));
				mMicroClassAttendanceInfo.setCourseSignOut(obj.getString("Course_SignOut"));
				mMicroClassAttendanceInfo.setCourseSignRegister(obj.getString("Course_SignRegister"));
				mMicroClassAttendanceInfo.setCourseSignVacate(obj.getString("Course_SignVacate"));
				mMicroClassAttendanceInfo.setCourseAbsentcnt(obj.getString("Course_AbsentCnt"));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return mMicroClassAttendanceInfo;
	}

	
	/**
	 * 二维码生成
	 * 
	 * @param param
	 * @return  CommonResult
	 */
	public CommonResult getSignQrCode(String param) {
		CommonResult commonResult = null;

		String sJsonData = requestServer(param);

		if (sJsonData != null) {
			commonResult = new CommonResult();

			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(sJsonData);
				// Only IsOK and Msg are read from this result, even though the method builds a QR
				// code.
				JSONObject obj = responseObj.getJSONObject("GeSignQRCodeResult");
				commonResult.setIsOk(obj.getString("IsOK"));
				commonResult.setMsg(obj.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return commonResult;
	}

	
	/**
	 * 下载app
	 * 
	 * @param param
	 * @return CommonResult
	 */
	public CommonResult downloadApp(String param) {
		CommonResult commonResult = null;

		String sJsonData = requestServer(param);

		if (sJsonData != null) {
			commonResult = new CommonResult();

			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(sJsonData);
				// The reply carries only IsOK and Msg. Any download step is left to the caller.
				JSONObject obj = responseObj.getJSONObject("DownloadAPPResult");
				commonResult.setIsOk(obj.getString("IsOK"));
				commonResult.setMsg(obj.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return commonResult;
	}

	
	/**
	 * 获取页面地址
	 * 
	 * @param param
	 * @return CommonResult
	 */
	public CommonResult getPageUrl(String param) {
		CommonResult commonResult = null;
		
		String sJsonData = requestServer(param);
		
		if (sJsonData != null) {
			commonResult = new CommonResult();
			
			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(sJsonData);
				// Msg holds the page address returned by the server.
				JSONObject obj = responseObj.getJSONObject("GetPageUrlResult");
				commonResult.setIsOk(obj.getString("IsOK"));
				commonResult.setMsg(obj.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return commonResult;
	}

	
	/**
	 * 实体卡券 效果
	 * 
	 * @param param
	 * @return AtyCard
	 */
	public AtyCard getCardNTicket(String param) {
		AtyCard atyCard = null;

		String sJsonData = requestServer(param);

		if (sJsonData != null) {

			atyCard = new AtyCard();
			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(sJsonData);
				JSONObject obj = responseObj.getJSONObject("GetCardNTicketResult");
				atyCard.setIsOk(obj.getString("IsOK"));
				atyCard.setMsg(obj.getString("Msg"));

				List<AtyCardItem> cardItemList = new ArrayList<AtyCardItem>();
				// The card list is attached only if every entry has Type, PicURL and ViewURL.
				// Otherwise IsOK and Msg are set but the list is not.
				JSONArray array_list = obj.getJSONArray("List");
				for (int i = 0; i < array_list.length(); i++) {
					AtyCardItem cardItem = new AtyCardItem();
					JSONObject itemObj = array_list.getJSONObject(i);
					cardItem.setType(itemObj.getString("Type"));
					cardItem.setImgUrl(itemObj.getString("PicURL"));
					cardItem.setWebUrl(itemObj.getString("ViewURL"));
					cardItemList.add(cardItem);
				}
				atyCard.setList(cardItemList);			

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return atyCard;
	}

	
	/**
	 * 获取  社保信息
	 * 
	 * @param param
	 * @return AtyInsureQueryBean
	 */
	public AtyInsureQueryBean getSocietyInsurance(String param) {
		AtyInsureQueryBean atyInsureQueryBean = null;

		String sJsonData = requestServer(param);

		if (sJsonData != null) {

			atyInsureQueryBean = new AtyInsureQueryBean();
			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(sJsonData);
				JSONObject obj = responseObj.getJSONObject("GetMySocietyInsuranceResult");
				// All three nested objects are fetched before IsOK is read. If any of them is
				// missing, IsOK and Msg stay unset, and so does every other field.
				JSONObject objBaseInsuInfo = obj.getJSONObject("BaseInsuInfo");
				JSONObject objCardInfo = obj.getJSONObject("CardInfo");
				JSONObject objPersonalInfo = obj.getJSONObject("PersonalInfo");
				
				atyInsureQueryBean.setIsOk(obj.getString("IsOK"));
				atyInsureQueryBean.setMsg(obj.getString("Msg"));
				

				atyInsureQueryBean.setEndowment(objBaseInsuInfo.getString("Endowment"));
				atyInsureQueryBean.setEueStatus(objBaseInsuInfo.getString("EueStatus"));
				atyInsureQueryBean.setMedicaStatus(objBaseInsuInfo.getString("MedicaStatus"));
				atyInsureQueryBean.setMaternityStatus(objBaseInsuInfo.getString("MaternityStatus"));
				atyInsureQueryBean.setInjury(objBaseInsuInfo.getString("Injury"));
				atyInsureQueryBean.setMaternity(objBaseInsuInfo.getString("Maternity"));
				atyInsureQueryBean.setMedica(objBaseInsuInfo.getString("Medica"));
				atyInsureQueryBean.setPolicyDesc(objBaseInsuInfo.getString("PolicyDesc"));
				atyInsureQueryBean.setUnemploy(objBaseInsuInfo.getString("Unemploy"));
				

				atyInsureQueryBean.setCardArea(objCardInfo.getString("CardArea"));
				atyInsureQueryBean.setCardDesc(objCardInfo.getString("CardDesc"));
				atyInsureQueryBean.setiCardRemark(objCardInfo.getString("ICardRemark"));
				atyInsureQueryBean.setIsCard(objCardInfo.getString("IsCard"));
				
				
				atyInsureQueryBean.setEndowmentNo(objPersonalInfo.getString("EndowmentNo"));
				atyInsureQueryBean.setEndowmentStart(objPersonalInfo.getString("EndowmentStart"));
				atyInsureQueryBean.setLoseDesc(objPersonalInfo.getString("LoseDesc"));
				atyInsureQueryBean.setMedicaNo(objPersonalInfo.getString("MedicaNo"));
				atyInsureQueryBean.setMedicaStart(objPersonalInfo.getString("MedicaStart"));
				atyInsureQueryBean.setRemark(objPersonalInfo.getString("Remark"));
				

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return atyInsureQueryBean;
	}

	
	
	
	
	/**
	 * 获取住房公积金 信息
	 * 
	 * @param param
	 * @return AtyReservedFundsQueryBean
	 */
	public AtyReservedFundsQueryBean getHousingFund(String param) {
		AtyReservedFundsQueryBean atyReservedFundsQueryBean = null;

		String sJsonData = requestServer(param);

		if (sJsonData != null) {

			atyReservedFundsQueryBean = new AtyReservedFundsQueryBean();
			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(sJsonData);
				JSONObject obj = responseObj.getJSONObject("GetMyHousingFundResult");
				// As with the insurance query, a missing BaseFundInfo, CardInfo or PersonalInfo
				// leaves every field unset, including IsOK.
				JSONObject obj_BaseFundInfo = obj.getJSONObject("BaseFundInfo");
				JSONObject obj_CardInfo = obj.getJSONObject("CardInfo");
				JSONObject obj_PersonalInfo = obj.getJSONObject("PersonalInfo");
				
				
				atyReservedFundsQueryBean.setIsOk(obj.getString("IsOK"));
				atyReservedFundsQueryBean.setMsg(obj.getString("Msg"));
				
				atyReservedFundsQueryBean.setFundPersonal(obj_BaseFundInfo.getString("FundPersonal"));
				atyReservedFundsQueryBean.setFundStatus(obj_BaseFundInfo.getString("FundStatus"));
					
				atyReservedFundsQueryBean.setBankCardNo(obj_CardInfo.getString("BankCardNo"));
				atyReservedFundsQueryBean.setCardBank(obj_CardInfo.getString("CardBank"));
				atyReservedFundsQueryBean.setCardDesc(obj_CardInfo.getString("CardDesc"));
				atyReservedFundsQueryBean.setfCardRemark(obj_CardInfo.getString("FCardRemark"));
				atyReservedFundsQueryBean.setIsCard(obj_CardInfo.getString("IsCard"));
				

				atyReservedFundsQueryBean.setFundNo(obj_PersonalInfo.getString("FundNo"));
				atyReservedFundsQueryBean.setFundStart(obj_PersonalInfo.getString("FundStart"));
				atyReservedFundsQueryBean.setLoseDesc(obj_PersonalInfo.getString("LoseDesc"));
				atyReservedFundsQueryBean.setPersonalRemark(obj_PersonalInfo.getString("PersonalRemark"));
				

			} catch (Exception e) {
				e.printStackTrace();
			}
		}



		return atyReservedFundsQueryBean;
	}

	public FoodHome loadFoodHome(String url, final Context context) {
		final String filePath = context.getExternalFilesDir(
				Environment.DIRECTORY_PICTURES).getAbsolutePath()
				+ "/food/getFoodHomeInfo.txt";
		String result;
		if (TextUtils.isEmpty(url)) {
			result = AppUtil.readFileAsString(filePath);
		} else {
			result = requestServer(url);
		}

		FoodHome data = null;
		if (result != null) {
			data = new FoodHome();
			try {
				JSONObject object = new JSONObject(result);
				object = object.getJSONObject("GetIndexResult");
				data.setIsOk(object.getString("IsOK"));
				data.setMsg(object.getString("Msg"));

				List<FoodItem> banners = new ArrayList<FoodItem>();
				JSONArray array = object.getJSONArray("Banner");
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemObject = array.getJSONObject(i);
					FoodItem item = new FoodItem();
					item.setIcon(itemObject.getString("Mode"));
					item.setPrice(itemObject.getString("Text"));
					item.setSubtitle(itemObject.getString("Value"));
					item.setName(itemObject.getString("URL"));
					banners.add(item);
				}
				data.setBanners(banners);

				List<FoodItem> buttons = new ArrayList<FoodItem>();
				array = object.getJSONArray("Button");
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemObject = array.getJSONObject(i);
					FoodItem item = new FoodItem();
					item.setIcon(itemObject.getString("Mode"));
					item.setPrice(itemObject.getString("Text"));
					item.setSubtitle(itemObject.getString("Value"));
					item.setName(itemObject.getString("URL"));
					buttons.add(item);
				}
				data.setMenus(buttons);

				List<FoodModule> modules = new ArrayList<FoodModule>();
				array = object.getJSONArray("Module");
				for (int i = 0; i < array.length(); i++) {
					JSONObject moduleObject = array.getJSONObject(i);
					FoodModule item = new FoodModule();
					item.setMode(moduleObject.getString("Mode"));
					item.setText(moduleObject.getString("Text"));
					item.setValue(moduleObject.getString("Value"));
					item.setLink(moduleObject.getString("URL"));
					item.setTitle(moduleObject.getString("Type"));
					JSONArray array1 = moduleObject.getJSONArray("List");
					List<FoodModuleItem> moduleItems = new ArrayList<FoodModuleItem>();
					for (int j = 0; j < array1.length(); j++) {
						JSONObject moduleItemObject = array1.getJSONObject(j);
						FoodModuleItem moduleItem = new FoodModuleItem();
						moduleItem.setMode(moduleItemObject.getString("Mode"));
						moduleItem.setText(moduleItemObject.getString("Text"));
						moduleItem.setValue(moduleItemObject.getString("Value"));
						moduleItem.setLink(moduleItemObject.getString("URL"));
						moduleItem.setTitle(moduleItemObject.getString("Color"));
						moduleItem.setUrl(moduleItemObject.getString("Prop1"));
						moduleItem.setPicture(moduleItemObject.getString("Prop2"));
						moduleItem.setCaption(moduleItemObject.getString("Prop3"));
						moduleItem.setSubText(moduleItemObject.getString("SubText"));
						moduleItems.add(moduleItem);
					}
					item.setModuleItems(moduleItems);
					modules.add(item);
				}
				data.setModules(modules);
			} catch (Exception e) {
				e.printStackTrace();
			}

			final String str = result;
			// 启动线程写缓存
			new Thread(new Runnable() {
				@Override
				public void run() {
					AppUtil.appendToFile(str, filePath);
				}
			}).start();
		}
		return data;
	}

	public FoodFilter loadFoodFilter(String url) {
		String result = requestServer(url);
		FoodFilter data = null;
		if (result != null) {
			data = new FoodFilter();
			try {
				JSONObject object = new JSONObject(result);
				object = object.getJSONObject("GetIndexFilterResult");
				data.setIsOk(object.getString("IsOK"));
				data.setMsg(object.getString("Msg"));

				List<FoodItem> styles = new ArrayList<FoodItem>();
				JSONArray array = object.getJSONArray("Style");
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemObject = array.getJSONObject(i);
					FoodItem item = new FoodItem();
					item.setPrice(itemObject.getString("Text"));
					item.setSubtitle(itemObject.getString("Value"));
					styles.add(item);
				}
				data.setStyles(styles);

				List<FoodItem> orders = new ArrayList<FoodItem>();
				array = object.getJSONArray("Order");
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemObject = array.getJSONObject(i);
					FoodItem item = new FoodItem();
					item.setPrice(itemObject.getString("Text"));
					item.setSubtitle(itemObject.getString("Value"));
					orders.add(item);
				}
				data.setOrders(orders);

				array = object.getJSONArray("Location");
				List<FoodFilterLocation> filterLocations = new ArrayList<FoodFilterLocation>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject locationObject = array.getJSONObject(i);
					FoodFilterLocation item = new FoodFilterLocation();
					item.setText(locationObject.getString("Text"));
					item.setValue(locationObject.getString("Value"));
					JSONArray array1 = locationObject.getJSONArray("List");
					List<FoodFilterLocationChild> locationChildren = new ArrayList<FoodFilterLocationChild>();
					for (int j = 0; j < array1.length(); j++) {
						JSONObject childObject = array1.getJSONObject(j);
						FoodFilterLocationChild child = new FoodFilterLocationChild();
						child.setGroup(childObject.getString("Group"));
						JSONArray array2 = childObject.getJSONArray("List");
						List<FoodItem> baseItems = new ArrayList<FoodItem>();
						for (int k = 0; k < array2.length(); k++) {
							JSONObject baseObject = array2.getJSONObject(k);
							FoodItem baseItem = new FoodItem();
							baseItem.setPrice(baseObject.getString("Text"));
							baseItem.setSubtitle(baseObject.getString("Value"));
							baseItem.setTag(baseObject.getString("Count"));
							baseItems.add(baseItem);
						}
						child.setFoodBaseItem(baseItems);
						locationChildren.add(child);
					}
					item.setcLocations(locationChildren);
					filterLocations.add(item);
				}
				data.setpLocations(filterLocations);

				List<FoodFilterFilter> filters = new ArrayList<FoodFilterFilter>();
				FoodFilterFilter filter = new FoodFilterFilter();
				array = object.getJSONArray("Filter");
				JSONObject filterObject = array.getJSONObject(0);
				List<FoodItem> foodItems = new ArrayList<FoodItem>();
				array = filterObject.getJSONArray("Multi");
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemObject = array.getJSONObject(i);
					FoodItem item = new FoodItem();
					item.setPrice(itemObject.getString("Text"));
					item.setSubtitle(itemObject.getString("Value"));
					foodItems.add(item);
				}
				filter.setMultis(foodItems);

				array = filterObject.getJSONArray("Single");
				List<FoodFilterFilterItem> filterItems = new ArrayList<FoodFilterFilterItem>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject singleObject = array.getJSONObject(i);
					FoodFilterFilterItem item = new FoodFilterFilterItem();
					item.setText(singleObject.getString("Text"));
					JSONArray array1 = singleObject.getJSONArray("List");
					List<FoodItem> items = new ArrayList<FoodItem>();
					for (int j = 0; j < array1.length(); j++) {
						JSONObject itemObject = array1.getJSONObject(j);
						FoodItem baseItem = new FoodItem();
						baseItem.setPrice(itemObject.getString("Text"));
						baseItem.setSubtitle(itemObject.getString("Value"));
						items.add(baseItem);
					}
					item.setItems(items);
					filterItems.add(item);
				}
				filter.setSingles(filterItems);

				filters.add(filter);
				data.setFilters(filters);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	public FoodHomeArea loadFoodHomeArea(String url, final Context context) {
		final String filePath = context.getExternalFilesDir(
				Environment.DIRECTORY_PICTURES).getAbsolutePath()
				+ "/food/getFoodHomeInfo.txt";
		String result;
		if (TextUtils.isEmpty(url)) {
			result = AppUtil.readFileAsString(filePath);
		} else {
			result = requestServer(url);
		}

		FoodHomeArea data = null;
		if (result != null) {
			data = new FoodHomeArea();
			try {
				JSONObject object = new JSONObject(result);
				object = object.getJSONObject("GetRegionResult");
				data.setIsOk(object.getString("IsOK"));
				data.setMsg(object.getString("Msg"));

				List<FoodItem> foodItems = new ArrayList<FoodItem>();
				JSONArray array = object.getJSONArray("List");
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemObject = array.getJSONObject(i);
					FoodItem item = new FoodItem();
					item.setPrice(itemObject.getString("Name"));
					item.setStatus(itemObject.getString("Code"));
					foodItems.add(item);
				}
				data.setArea(foodItems);
			} catch (Exception e) {
				e.printStackTrace();
			}

			final String str = result;
			// 启动线程写缓存
			new Thread(new Runnable() {
				@Override
				public void run() {
					AppUtil.appendToFile(str, filePath);
				}
			}).start();
		}
		return data;
	}

	public FoodGroupBuying loadGroupBuying(String url) {
		String result = requestServer(url);
		FoodGroupBuying data = null;
		if (result != null) {
			data = new FoodGroupBuying();
			try {
				JSONObject o = new JSONObject(result);
				o = o.getJSONObject("GetShopListResult");
				data.setIsOk(o.getString("IsOK"));
				data.setMsg(o.getString("Msg"));

				JSONArray array = o.getJSONArray("List");
				List<GroupBuyingItem> items = new ArrayList<GroupBuyingItem>();
				for (int i = 0; i < array.length(); i++) {
					o = array.getJSONObject(i);
					GroupBuyingItem item = new GroupBuyingItem();
					item.setTitle(o.getString("ImgURL"));
					item.setImage(o.getString("Location"));
					item.setDescription(o.getString("Name"));
					item.setPrice(o.getString("Price"));
					item.setDeadline(o.getString("Star"));
					item.setSoldCount(o.getString("Style"));

					JSONArray array1 = o.getJSONArray("List");
					List<FoodItem> foodItems = new ArrayList<FoodItem>();
					for (int j = 0; j < array1.length(); j++) {
						o = array1.getJSONObject(j);
						FoodItem foodItem = new FoodItem();
						foodItem.setPrice(o.getString("Text"));
						foodItem.setName(o.getString("URL"));
						foodItems.add(foodItem);
					}
					item.setProducts(foodItems);
					items.add(item);
				}
				data.setItems(items);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	public FoodMineBean loadMineInfo(String url) {
		String result = requestServer(url);
		FoodMineBean data = null;
		if (result != null) {
			data = new FoodMineBean();
			try {
				JSONObject o = new JSONObject(result);
				o = o.getJSONObject("GetMineIndexResult");
				data.setIsOk(o.getString("IsOK"));
				data.setMsg(o.getString("Msg"));
				data.setComment(o.getString("Comment"));
				data.setFav(o.getString("Fav"));
				data.setMoney(o.getString("Money"));
				data.setMsgCount(o.getString("MsgCount"));
				data.setRefund(o.getString("Refund"));
				data.setTicket(o.getString("Ticket"));
				data.setUnPaid(o.getString("UnPaid"));
				data.setUnUsed(o.getString("UnUsed"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	public FoodMineTeam loadMineTeam(String url) {
		String result = requestServer(url);
		FoodMineTeam data = null;
		if (result != null) {
			data = new FoodMineTeam();
			try {
				JSONObject o = new JSONObject(result);
				o = o.getJSONObject("GetGBOrderListResult");
				data.setIsOk(o.getString("IsOK"));
				data.setMsg(o.getString("Msg"));
				if (o.getString("IsOK").equals("1")) {
					JSONArray array = o.getJSONArray("List");
					List<MineTeamMember> members = new ArrayList<MineTeamMember>();
					for (int i = 0; i < array.length(); i++) {
						o = array.getJSONObject(i);
						MineTeamMember member = new MineTeamMember();
						member.setEmail(o.getString("Expiration"));
						member.setPhone(o.getString("ImgURL"));
						member.setAvatar(o.getString("Name"));
						member.setName(o.getString("OID"));
						member.setDepartment(o.getString("QTY"));
						member.setPosition(o.getString("Status"));
						member.setRemark(o.getString("TotalPrice"));
						members.add(member);
					}
					data.setList(members);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	public LifeHomeBaseBean loadLifeHomeBase(String url) {
		String result = requestServer(url);
		LifeHomeBaseBean data = null;
		if (result != null) {
			data = new LifeHomeBaseBean();
			try {
				JSONObject o = new JSONObject(result);
				o = o.getJSONObject("GetWorkClothesResult");
				data.setIsOk(o.getString("IsOK"));
				data.setMsg(o.getString("Msg"));
				JSONArray array = o.getJSONArray("baseInfo");
				List<BaseItem> baseItems = new ArrayList<BaseItem>();
				for (int i = 0; i < array.length(); i++) {
					o = array.getJSONObject(i);
					BaseItem item = new BaseItem();
					item.setFunIconUrl(o.getString("FunIconUrl"));
					item.setFunText(o.getString("FunText"));
					item.setFunType(o.getString("FunType"));
					item.setFunDetailUrl(o.getString("FunDetailUrl"));
					item.setAndroidClass(AppUtil.loadClass(o.getString("AndroidClass")));
					baseItems.add(item);
				}
				data.setBaseList(baseItems);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	public LifeFoodBean getLifeFood(String url) {
		String result = requestServer(url);
		LifeFoodBean data = null;
		if (result != null) {
			data = new LifeFoodBean();
			try {
				JSONObject o = new JSONObject(result);
				o = o.getJSONObject("GetRestaurantInfoResult");
				data.setIsOk(o.getString("IsOK"));
				data.setMsg(o.getString("Msg"));
				JSONArray array = o.getJSONArray("baseInfo");
				List<BaseItem> baseItems = new ArrayList<BaseItem>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemObject = array.getJSONObject(i);
					BaseItem item = new BaseItem();
					item.setFunIconUrl(itemObject.getString("FunIconUrl"));
					item.setFunText(itemObject.getString("FunText"));
					item.setFunType(itemObject.getString("FunType"));
					item.setFunDetailUrl(itemObject.getString("FunDetailUrl"));
					item.setAndroidClass(AppUtil.loadClass(itemObject.getString("AndroidClass")));
					item.setShowType(itemObject.getString("ShowType"));
					baseItems.add(item);
				}
				data.setBaseList(baseItems);
				array = o.getJSONArray("RestList");
				List<com.zentaria.iportal.life.bean.FoodItem> items = new ArrayList<com.zentaria.iportal.life.bean.FoodItem>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemObject = array.getJSONObject(i);
					com.zentaria.iportal.life.bean.FoodItem item = new com.zentaria.iportal.life.bean.FoodItem();
					item.setName(itemObject.getString("RestName"));
					item.setImageUrl(itemObject.getString("RestURL"));
					item.setSite(itemObject.getString("RestSite"));
					item.setHours(itemObject.getString("RestHours"));
					item.setFeature(itemObject.getString("RestFeature"));
					item.setWebUrl(itemObject.getString("RestDetailURL"));
					item.setSittingRate(itemObject.getString("ResPercent"));
					item.setRestSeats(itemObject.getString("ResMin_Count"));
					item.setProgressColor(itemObject.getString("ResColor"));
					item.setCountTime(itemObject.getString("ResStatisticsDate"));
					items.add(item);
				}
				data.setList(items);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	public LifeClothesBean loadLifeClothes(String url) {
		String result = requestServer(url);
		LifeClothesBean data = null;
		if (result != null) {
			data = new LifeClothesBean();
			try {
				JSONObject o = new JSONObject(result);
				o = o.getJSONObject("GetWorkClothesInfoResult");
				data.setIsOk(o.getString("IsOK"));
				data.setMsg(o.getString("Msg"));
				data.setPicShowTitle(o.getString("PicShowTitle"));
				JSONArray array = o.getJSONArray("baseInfo");
				List<BaseItem> baseItems = new ArrayList<BaseItem>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemObject = array.getJSONObject(i);
					BaseItem item = new BaseItem();
					item.setFunIconUrl(itemObject.getString("FunIconUrl"));
					item.setFunText(itemObject.getString("FunText"));
					item.setFunType(itemObject.getString("FunType"));
					item.setFunDetailUrl(itemObject.getString("FunDetailUrl"));
					item.setAndroidClass(AppUtil.loadClass(itemObject.getString("AndroidClass")));
					baseItems.add(item);
				}
				data.setBaseList(baseItems);
				array = o.getJSONArray("PicShowList");
				List<ClothesPicItem> picItems = new ArrayList<ClothesPicItem>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemObject = array.getJSONObject(i);
					ClothesPicItem item = new ClothesPicItem();
					item.setCloPicUrl(itemObject.getString("CloPicURL"));
					picItems.add(item);
				}
				data.setPicList(picItems);
				array = o.getJSONArray("BlockList");
				List<BlockInfo> blockInfos = new ArrayList<BlockInfo>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemObject = array.getJSONObject(i);
					BlockInfo item = new BlockInfo();
					item.setCloIcon(itemObject.getString("CloIcon"));
					item.setCloName(itemObject.getString("CloName"));
					item.setCloUrl(itemObject.getString("CloURL"));
					item.setFunType(itemObject.getString("FunType"));
					item.setAndroidClass(AppUtil.loadClass(itemObject.getString("AndroidClass")));
					blockInfos.add(item);
				}
				data.setBlockList(blockInfos);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	
	/** 请求url，取得服务器返回的json格式数据，解析后存入FactoryBean对象返回
	 * 
	 * @param url  请求的url
	 * @return a new instance of FactoryBean，请求无结果时为null
	 */
	public FactoryBean parseFactoryInfo(String url) {
		// A null from requestServer means no parsing happens and the method returns null. Every
		// parse method in this class follows the same contract.
		String json = requestServer(url);
		    
			FactoryBean factoryInfo = null;
			if (json != null) {
				// The bean is created before parsing, so a JSONException still returns a non-null
				// bean holding only the fields set before the failing key. Callers must treat null
				// as "no response" and an incompletely filled bean as "bad response".
				factoryInfo = new FactoryBean();
				try {
	                 // The payload must be wrapped in a "GetFactoryInfoResult" object. If that key
	                 // is missing, the bean comes back with nothing set.
	                 JSONObject jObjectRoot = new JSONObject(json).getJSONObject("GetFactoryInfoResult");
	                 // IsOK and Msg are read first so they survive a later failure on the list.
	                 // Keep them ahead of the other keys.
	                 factoryInfo.setIsOk(jObjectRoot.getString("IsOK"));
	                 factoryInfo.setMsg(jObjectRoot.getString("Msg"));
	                 // getJSONArray throws if "factoryList" is absent. An empty array instead
	                 // yields an empty list, not null.
	                 JSONArray jArray = jObjectRoot.getJSONArray("factoryList");
	                 List<FactoryInfo> factoryList = new ArrayList<FactoryInfo>();
	                 for(int i=0; i<jArray.length(); i++) {
	                     JSONObject jObjectItem = jArray.getJSONObject(i);
	                     FactoryInfo factorySiteItem = new FactoryInfo();
	                     factorySiteItem.setFactoryId(jObjectItem.getString("FactoryID"));
	                     factorySiteItem.setFactoryName(jObjectItem.getString("FactoryName"));
	                     factoryList.add(factorySiteItem);
	                 }
	                 // The list is attached only after every item parses. If one item lacks
	                 // FactoryID or FactoryName, no list is set at all, not even the items read
	                 // before it.
	                 factoryInfo.setList(factoryList);
	             } catch (JSONException e) {
	                 e.printStackTrace();
	             }
				
			}
			
			return factoryInfo;
	}

	
	/**
	 * 获取首页数据
	 * @param url
	 * @return
	 */
	public  Life parseFirstPage(String url) {
	     String json = requestServer(url);
	     Life lifeHeader = null;
            if (json != null) {
                lifeHeader = new Life();
                try {
                    // Every key below is read with getString, which throws when the key is
                    // missing. One absent field leaves all later fields unset.
                    JSONObject jObjectRoot = new JSONObject(json).getJSONObject("GetFirstPageResult");
                    lifeHeader.setIsOk(jObjectRoot.getString("IsOK"));
                    lifeHeader.setMsg(jObjectRoot.getString("Msg"));
                    lifeHeader.setMenuType(jObjectRoot.getString("MENU_TYPE"));
                    lifeHeader.setBlockUrl(jObjectRoot.getString("BLOCK_URL"));
                    lifeHeader.setAndroidClass(jObjectRoot.getString("ANDROID_CLASS"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
            }
	     return lifeHeader;
	}

	/**
	 * 从url中获取服装申请页面数据，并解析后返回到LifeClothesTake中
	 * @param url 服务器的url
	 * @return   LifeClothesTake对象包含json中数据
	 */
	public LifeClothesTake parseClothApplyInit(String url) {
	    String json = requestServer(url);
	    LifeClothesTake clotheTake = null;
	    if (json != null) {
            clotheTake = new LifeClothesTake();
            try {
                // The fields are read in a fixed order, and a missing key stops parsing at that
                // point. IsOK and Msg come first so the status is available even when page data is
                // incomplete.
                JSONObject jObjectRoot = new JSONObject(json).getJSONObject("GetClothApplyInitResult");
                clotheTake.setIsOk(jObjectRoot.getString("IsOK"));
                clotheTake.setMsg(jObjectRoot.getString("Msg"));
                clotheTake.setApplyDesc(jObjectRoot.getString("ApplyDesc"));
                clotheTake.setClothType(jObjectRoot.getString("ClothType"));
                clotheTake.setEmpName(jObjectRoot.getString("EmpName"));
                clotheTake.setEmpNo(jObjectRoot.getString("EmpNo"));
                clotheTake.setExceptionDesc(jObjectRoot.getString("ExceptionDesc"));
                clotheTake.setPageStatus(jObjectRoot.getString("PageStatus"));
                clotheTake.setPicUrl(jObjectRoot.getString("PicUrl"));
                clotheTake.setReferPic(jObjectRoot.getString("ReferPic"));
                clotheTake.setSendTime(jObjectRoot.getString("SendTime"));
                
                // The three size arrays are parsed and attached one after another. A failure in
                // HeightSize leaves ClothSize attached but HeightSize and WeightSize unset.
                JSONArray clothSizeListArray = jObjectRoot.getJSONArray("ClothSize");
                List<SizeItem> clothSizeList = new ArrayList<SizeItem>();
                
                // Items keep the server's order. Nothing here removes duplicate keys or sorts the
                // list.
                for (int i = 0; i < clothSizeListArray.length(); i++) {
                    JSONObject sizeObject = clothSizeListArray.getJSONObject(i);
                    
                    SizeItem sizeItem = new SizeItem();
                    sizeItem.setKey(sizeObject.getString("Key"));
                    sizeItem.setValue(sizeObject.getString("Value"));
                    clothSizeList.add(sizeItem);
                }
                clotheTake.setClothSizeList(clothSizeList);
                // The list is built fresh and attached only after its loop finishes. A bad entry
                // leaves the earlier lists attached and this one unset.
                JSONArray HeightSizeListArray = jObjectRoot.getJSONArray("HeightSize");
                List<SizeItem> HeightSizeList = new ArrayList<SizeItem>();
                
                for (int i = 0; i < HeightSizeListArray.length(); i++) {
                    JSONObject sizeObject = HeightSizeListArray.getJSONObject(i);
                    
                    SizeItem sizeItem = new SizeItem();
                    sizeItem.setKey(sizeObject.getString("Key"));
                    sizeItem.setValue(sizeObject.getString("Value"));
                    HeightSizeList.add(sizeItem);
                }
                clotheTake.setHeightSizeList(HeightSizeList);
                
                JSONArray WeightSizeListArray = jObjectRoot.getJSONArray("WeightSize");
                List<SizeItem> WeightSizeList = new ArrayList<SizeItem>();
                
                for (int i = 0; i < WeightSizeListArray.length(); i++) {
                    JSONObject sizeObject = WeightSizeListArray.getJSONObject(i);
                    
                    SizeItem sizeItem = new SizeItem();
                    sizeItem.setKey(sizeObject.getString("Key"));
                    sizeItem.setValue(sizeObject.getString("Value"));
                    WeightSizeList.add(sizeItem);
                }
                clotheTake.setWeightSizeList(WeightSizeList);
             } catch (JSONException e) {
                 e.printStackTrace();
             }
        }
	    return clotheTake;
	}

	
	/**
	 * 从url中获取数据，解析后赋值给LifeClothesTake对象；提交所有信息后的回复信息
	 * @param url
	 * @return
	 */
	public LifeClothesTake parseSubmitClothApply(String url) {
	    // Only IsOK and Msg are read from the submit response. The other LifeClothesTake fields
	    // stay unset.
	    String json = requestServer(url);
	    LifeClothesTake lifeClothesTakeMsg = null;
            if (json != null) {
                lifeClothesTakeMsg = new LifeClothesTake();
                try {
                    JSONObject jObjectRoot = new JSONObject(json).getJSONObject("SubmitClothApplyResult");
             
                    lifeClothesTakeMsg.setIsOk(jObjectRoot.getString("IsOK"));
                    lifeClothesTakeMsg.setMsg(jObjectRoot.getString("Msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
            }
        return lifeClothesTakeMsg;
	    
	}

	
	
	/**
	 * 从URL中获取数据，解析后赋值给LifeClothesTakeMsg对象并返回
	 * @param url
	 * @return
	 */
	public LifeClothesTakeMsg parseConfirmClothApply(String url) {
	    String json = requestServer(url);
	    
        LifeClothesTakeMsg lifeClothesTakeMsg = null;
            if (json != null) {
                lifeClothesTakeMsg = new LifeClothesTakeMsg();
                try {
                    // The wrapper key must match this call's response name exactly. A response
                    // under another name parses to a bean with no status.
                    JSONObject jObjectRoot = new JSONObject(json).getJSONObject("ConfirmClothApplyResult");
                    lifeClothesTakeMsg.setIsOk(jObjectRoot.getString("IsOK"));
                    lifeClothesTakeMsg.setMsg(jObjectRoot.getString("Msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
	    return lifeClothesTakeMsg;
	    
	}

	
	
	/**
	 * 解析服务器返回的信息，并返回给LifeClothesTakeMsg对象
	 * @param url
	 * @return
	 */
	public LifeClothesTakeMsg parseCancelClothApply(String url) {
	    String json = requestServer(url);
        LifeClothesTakeMsg lifeClothesTakeMsg = null;
            if (json != null) {
               lifeClothesTakeMsg = new LifeClothesTakeMsg();
                try {
                    // This is the same two-field pattern as the confirm call, but under the
                    // "CancelClothApplyResult" wrapper.
                    JSONObject jObjectRoot = new JSONObject(json).getJSONObject("CancelClothApplyResult");
                    lifeClothesTakeMsg.setIsOk(jObjectRoot.getString("IsOK"));
                    lifeClothesTakeMsg.setMsg(jObjectRoot.getString("Msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
            }
        return lifeClothesTakeMsg;
	}

	
	
	/**
	 * 解析服务器返回的信息，并返回给LifeClothesTakeMsg对象
	 * @param url 服务器
	 * @return
	 */
	public LifeClothesTakeMsg parseClothApplyData(String url) {
	    String json = requestServer(url);
        LifeClothesTakeMsg lifeClothesTakeMsg = null;
            if (json != null) {
               lifeClothesTakeMsg = new LifeClothesTakeMsg();
                try {
                    // Fifteen scalar fields are read in sequence. Anything after a missing key,
                    // such as SEND_DATE after a missing SEND_CONTENT, stays unset.
                    JSONObject jObjectRoot = new JSONObject(json).getJSONObject("GetClothApplyDataResult");
                    lifeClothesTakeMsg.setIsOk(jObjectRoot.getString("IsOK"));
                    lifeClothesTakeMsg.setMsg(jObjectRoot.getString("Msg"));
                    lifeClothesTakeMsg.setId(jObjectRoot.getString("ID"));
                    lifeClothesTakeMsg.setHeight(jObjectRoot.getString("HEIGHT"));
                    lifeClothesTakeMsg.setWeight(jObjectRoot.getString("WEIGHT"));
                    lifeClothesTakeMsg.setSendType(jObjectRoot.getString("SEND_TYPE"));
                    lifeClothesTakeMsg.setCloseStyle(jObjectRoot.getString("CLOSE_STYLE"));
                    lifeClothesTakeMsg.setApplyDate(jObjectRoot.getString("APPLY_DATE"));
                    lifeClothesTakeMsg.setApplyStatus(jObjectRoot.getString("APPLY_STATUS"));
                    lifeClothesTakeMsg.setStatusDesc(jObjectRoot.getString("STATUS_DESC"));
                    lifeClothesTakeMsg.setReceiveDate(jObjectRoot.getString("RECEIVE_DATE"));
                    lifeClothesTakeMsg.setBtnCancelStatus(jObjectRoot.getString("BTN_CANCEL_STATUS"));
                    lifeClothesTakeMsg.setBtnConfirmStatus(jObjectRoot.getString("BTN_CONFIRM_STATUS"));
                    lifeClothesTakeMsg.setSendContent(jObjectRoot.getString("SEND_CONTENT"));
                    lifeClothesTakeMsg.setSendDate(jObjectRoot.getString("SEND_DATE"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
            }
        return lifeClothesTakeMsg;
	    
	}

	
	
	/**
	 * 从url获取数据，并将解析后信息返回给LifeClothesChange对象
	 * 服装更换初始化
	 * @param url
	 * @return LifeClothesChange 
	 */
	public LifeClothesChange parseClothChangeInit(String url)  {
	    String json = requestServer(url);
         
         LifeClothesChange lifeClothesChange = null;
            if (json != null) {
               lifeClothesChange = new LifeClothesChange();
                try {
                    // The change descriptions come before both lists. A failure in either list
                    // still leaves them readable.
                    JSONObject jObjectRoot = new JSONObject(json).getJSONObject("GetClothChangeInitResult");
                    lifeClothesChange.setIsOk(jObjectRoot.getString("IsOK"));
                    lifeClothesChange.setMsg(jObjectRoot.getString("Msg"));
                    lifeClothesChange.setChangeDesc(jObjectRoot.getString("CHANGE_DESC"));
                    lifeClothesChange.setChangeUrl(jObjectRoot.getString("CHANGE_PROJECT_URL"));
                    
                    // The type list is attached before SiteList is read. A bad SiteList entry
                    // therefore still leaves the type list set.
                    JSONArray clothChangeArray = jObjectRoot.getJSONArray("ChangeTypeList");
                    List<ClothChangeType> clothkChangeList = new ArrayList<ClothChangeType>();
                    for (int i = 0; i < clothChangeArray.length(); i++) {
                        JSONObject clothChangeObject = clothChangeArray.getJSONObject(i);
                        
                        ClothChangeType clothChangeType = new ClothChangeType();
                        clothChangeType.setGoodsId(clothChangeObject.getString("GoodsID"));
                        clothChangeType.setGoodsName(clothChangeObject.getString("GoodsName"));
                        clothChangeType.setTypeId(clothChangeObject.getString("TypeID"));
                        clothChangeType.setTypeName(clothChangeObject.getString("TypeName"));
                        clothkChangeList.add(clothChangeType);
                    }
                    lifeClothesChange.setTypeList(clothkChangeList);
                    
                    // SiteList entries are stored as SiteItem key/value pairs, not SizeItem, even
                    // though the local names say size.
                    JSONArray clothSizeListArray = jObjectRoot.getJSONArray("SiteList");
                    List<SiteItem> clothSizeList = new ArrayList<SiteItem>();
                    
                    for (int i = 0; i < clothSizeListArray.length(); i++) {
                        JSONObject sizeObject = clothSizeListArray.getJSONObject(i);
                        
                        SiteItem sizeItem = new SiteItem();
                        sizeItem.setKey(sizeObject.getString("Key"));
                        sizeItem.setValue(sizeObject.getString("Value"));
                        clothSizeList.add(sizeItem);
                    }
                    lifeClothesChange.setSiteList(clothSizeList);
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
                
            }
        return lifeClothesChange;
	    
	}

	
	
	/**
	 * 访问服务器，将返回的json数据解析出来并返回给LifeClothesChange对象
	 * 提交服装更换信息后
	 * @param url    服务器
	 * @return       LifeClothesChange对象
	 */
	public LifeClothesChange parseSubmitClothChange(String url) {
	    // Only IsOK and Msg come back for a submitted change.
	    String json = requestServer(url);
        LifeClothesChange lifeClothesTakeMsg = null;
            if (json != null) {
                lifeClothesTakeMsg = new LifeClothesChange();
                try {
                    JSONObject jObjectRoot = new JSONObject(json).getJSONObject("SubmitClothChangeResult");
             
                    lifeClothesTakeMsg.setIsOk(jObjectRoot.getString("IsOK"));
                    lifeClothesTakeMsg.setMsg(jObjectRoot.getString("Msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
            }
        return lifeClothesTakeMsg;
	    
	}

	
	
	/**
	 * 解析服务器返回的信息
	 * 服装更换清单
	 * @param url
	 * @return
	 */
	public LifeClothesChangeMsg parseClothChangeList(String url) {
	    
	    String json = requestServer(url);
        LifeClothesChangeMsg lifeClothesTakeMsg = null;
            if (json != null) {
               lifeClothesTakeMsg = new LifeClothesChangeMsg();
                try {
                    // Each ClothChange entry needs all seven keys. One missing key drops the whole
                    // list, because setList runs only after the loop.
                    JSONObject jObjectRoot = new JSONObject(json).getJSONObject("GetClothChangeListResult");
                    lifeClothesTakeMsg.setIsOk(jObjectRoot.getString("IsOK"));
                    lifeClothesTakeMsg.setMsg(jObjectRoot.getString("Msg"));
                    
                    JSONArray clothChangeListArray = jObjectRoot.getJSONArray("ClothChange");
                    List<ClothChangeItem> clothkChangeList = new ArrayList<ClothChangeItem>();
                    for (int i = 0; i < clothChangeListArray.length(); i++) {
                        JSONObject clothChangeListObject = clothChangeListArray.getJSONObject(i);
                        
                        ClothChangeItem clothChangeItem = new ClothChangeItem();
                        clothChangeItem.setApplyDate(clothChangeListObject.getString("APPLY_DATE"));
                        clothChangeItem.setApplyStatus(clothChangeListObject.getString("APPLY_STATUS"));
                        clothChangeItem.setChangeGoods(clothChangeListObject.getString("CHANGE_GOODS"));
                        clothChangeItem.setChangeType(clothChangeListObject.getString("CHANGE_TYPE"));
                        clothChangeItem.setConfirmDate(clothChangeListObject.getString("CONFIRM_DATE"));
                        clothChangeItem.setId(clothChangeListObject.getString("ID"));
                        clothChangeItem.setStatusDesc(clothChangeListObject.getString("STATUS_DESC"));
                        // Every parsed item starts with check state "0". The response carries no
                        // such field, so any earlier state on a reused list is not kept.
                        clothChangeItem.setCheckState("0");
                        clothkChangeList.add(clothChangeItem);
                    }
                    lifeClothesTakeMsg.setList(clothkChangeList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
            }
        return lifeClothesTakeMsg;
	    
	}

	
	
	/**
	 * 解析返回信息，服装更换状态
	 * @param url
	 * @return
	 */
	public LifeClothesChangeMsg parseClothChangeStatus(String url) {
	    String json = requestServer(url);
        LifeClothesChangeMsg lifeClothesTakeMsg = null;
            if (json != null) {
               lifeClothesTakeMsg = new LifeClothesChangeMsg();
                try {
                    // ConfirmStatus and ConfirmDate are read after IsOK and Msg. If either is
                    // missing, only the status pair is set.
                    JSONObject jObjectRoot = new JSONObject(json).getJSONObject("GetClothChangeStatusResult");
                    lifeClothesTakeMsg.setIsOk(jObjectRoot.getString("IsOK"));
                    lifeClothesTakeMsg.setMsg(jObjectRoot.getString("Msg"));
                    lifeClothesTakeMsg.setConfirmStatus(jObjectRoot.getString("ConfirmStatus"));
                    lifeClothesTakeMsg.setConfirmDate(jObjectRoot.getString("ConfirmDate"));
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
            }
        return lifeClothesTakeMsg;
	    
	}

	
	
	/**
	 * 解析服务器返回的json数据，确认服装更换后返回信息
	 * @param url
	 * @return
	 */
	public LifeClothesChangeMsg parseConfirmClothChange(String url) {
	    
	    String json = requestServer(url);
	    
       LifeClothesChangeMsg lifeClothesChangeMsg = null;
        if (json != null) {
            lifeClothesChangeMsg = new LifeClothesChangeMsg();
            try {
                // Only IsOK and Msg are read after confirming a change.
                JSONObject jObjectRoot = new JSONObject(json).getJSONObject("ConfirmClothChangeResult");
                lifeClothesChangeMsg.setIsOk(jObjectRoot.getString("IsOK"));
                lifeClothesChangeMsg.setMsg(jObjectRoot.getString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
        }
    return lifeClothesChangeMsg;
	    
	}

	
	/**
	 * 解析返回的json数据，读取初始化数据到LifeResiceOut对象
	 * 初始化页面信息
	 * @param url
	 * @return 初始化信息
	 */
	public LifeResiceOut parseOutDormInit(String url) {
	      String json = requestServer(url);
	         
	         LifeResiceOut lifeResiceOutMsg = null;
	            if (json != null) {
	               lifeResiceOutMsg = new LifeResiceOut();
	                try {
	                    // The seven fields are read in order. If DescUrl is missing, the phone, ID
	                    // card and flow URL are never set either.
	                    JSONObject jObjectRoot = new JSONObject(json).getJSONObject("GetOutDormInitResult");
	                    lifeResiceOutMsg.setIsOk(jObjectRoot.getString("IsOK"));
	                    lifeResiceOutMsg.setMsg(jObjectRoot.getString("Msg"));
	                    lifeResiceOutMsg.setDescUrl(jObjectRoot.getString("DescUrl"));
	                    lifeResiceOutMsg.setIdCard(jObjectRoot.getString("IDCard"));
	                    lifeResiceOutMsg.setTelePhone(jObjectRoot.getString("Telephone"));
	                    lifeResiceOutMsg.setOutDormFlowUrl(jObjectRoot.getString("OutDormFlowURL"));
	                    lifeResiceOutMsg.setDescContent(jObjectRoot.getString("DescContent"));
	                } catch (JSONException e) {
	                    e.printStackTrace();
	                }
	                
	            }
	        return lifeResiceOutMsg;
	}

	
	/**
	 * 请求服务器端；
	 * 将Json数据初始化到Json对象中，获取元素值赋给LifeResiceOut对象
	 * 提交信息后解析
	 * @param url
	 * @return
	 */
	public LifeResiceOut parseSubmitOutDormApply(String url) {
	    String json = requestServer(url);
         
         LifeResiceOut lifeResiceOutMsg = null;
            if (json != null) {
               lifeResiceOutMsg = new LifeResiceOut();
                try {
                    // Only IsOK and Msg come back after an out-of-dorm submission.
                    JSONObject jObjectRoot = new JSONObject(json).getJSONObject("SubmitOutDormApplyResult");
                    lifeResiceOutMsg.setIsOk(jObjectRoot.getString("IsOK"));
                    lifeResiceOutMsg.setMsg(jObjectRoot.getString("Msg"));
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
            }
        return lifeResiceOutMsg;
	    
	}

	
	
	/**
	 * 请求服务器，并对返回数据解析。
	 * 报修初始化
	 * @param url
	 * @return
	 */
	public LifeResiceRepair parseDormRepairInit(String url) {
	    
	     String json = requestServer(url);
	         
	         LifeResiceRepair lifeResiceOutMsg = null;
	            if (json != null) {
	               lifeResiceOutMsg = new LifeResiceRepair();
	                try {
	                    // The page fields are read before the TypeRelation array. A bad array
	                    // still leaves them set, but with no list attached.
	                    JSONObject jObjectRoot = new JSONObject(json).getJSONObject("GetDormRepairInitResult");
	                    lifeResiceOutMsg.setIsOk(jObjectRoot.getString("IsOK"));
	                    lifeResiceOutMsg.setMsg(jObjectRoot.getString("Msg"));
	                    lifeResiceOutMsg.setExceptionDesc(jObjectRoot.getString("ExceptionDesc"));
	                    lifeResiceOutMsg.setPageStatus(jObjectRoot.getString("PageStatus"));
	                    lifeResiceOutMsg.setPicUrl(jObjectRoot.getString("PicUrl"));
	                    lifeResiceOutMsg.setTelephone(jObjectRoot.getString("Telephone"));
	                    lifeResiceOutMsg.setDescUrl(jObjectRoot.getString("DescUrl"));
	                    
	                  
	                    JSONArray jArray = jObjectRoot.getJSONArray("TypeRelation");
	                    
	                    List<LifeTicketItem> ticketList = new ArrayList<LifeTicketItem>();
	                    // Each entry pairs a big type with a small type. Pairs keep the server's
	                    // order, and repeated big types are kept as separate entries.
	                    for (int i = 0; i < jArray.length(); i++) {
	                        
	                        JSONObject jObjectItemRoot = jArray.getJSONObject(i);
	                        LifeTicketItem lifeticketItem = new LifeTicketItem();
	                        lifeticketItem.setBigTypeId(jObjectItemRoot.getString("BigTypeID"));
	                        lifeticketItem.setBigTypeName(jObjectItemRoot.getString("BigTypeName"));
	                        lifeticketItem.setSmallTypeId(jObjectItemRoot.getString("SmallTypeID"));
	                        lifeticketItem.setSmallTypeName(jObjectItemRoot.getString("SmallTypeName"));
	                        ticketList.add(lifeticketItem);
	                    }
	                    // The list is attached only when every TypeRelation entry has all four
	                    // keys.
	                    lifeResiceOutMsg.setList(ticketList);
	                } catch (JSONException e) {
	                    e.printStackTrace();
	                }
	                
	            }
	        return lifeResiceOutMsg;
	}

	
	
	/**
	 * 请求服务器，并对返回数据解析。
	 * 提交报修
	 * @param url
	 * @return
	 */
	public LifeResiceRepair parseSubmitDormRepairApply(String url) {
	    
	    String json = requestServer(url);
	         
	         LifeResiceRepair lifeResiceRepairMsg = null;
	            if (json != null) {
	               lifeResiceRepairMsg = new LifeResiceRepair();
	                try {
	                    // Only IsOK and Msg are read after a repair submission.
	                    JSONObject jObjectRoot = new JSONObject(json).getJSONObject("SubmitDormRepairApplyResult");
	                    lifeResiceRepairMsg.setIsOk(jObjectRoot.getString("IsOK"));
	                    lifeResiceRepairMsg.setMsg(jObjectRoot.getString("Msg"));
	                } catch (JSONException e) {
	                    e.printStackTrace();
	                }
	                
	            }
	        return lifeResiceRepairMsg;
	}

	
	/**
	 * 服务器提供返回LifeResiceRepairDetail数据
	 * @param url 服务器
	 * @return  LifeResiceRepairDetail 包含返回结果
	 */
	public LifeResiceRepairDetail parseDormRepairDetail(String url) {
	    
	    String json = requestServer(url);
	         
	         LifeResiceRepairDetail lifeResiceRepairMsgDetail = null;
	            if (json != null) {
	                lifeResiceRepairMsgDetail = new LifeResiceRepairDetail();
	                try {
	                    // The eleven detail fields are read in order, and a missing key stops at
	                    // that point. StatusID is read after StatusDesc, so it is unset whenever
	                    // StatusDesc is missing.
	                    JSONObject jObjectRoot = new JSONObject(json).getJSONObject("GetDormRepairDetailResult");
	                    lifeResiceRepairMsgDetail.setIsOk(jObjectRoot.getString("IsOK"));
	                    lifeResiceRepairMsgDetail.setMsg(jObjectRoot.getString("Msg"));
	                    lifeResiceRepairMsgDetail.setContent(jObjectRoot.getString("Content"));
	                    lifeResiceRepairMsgDetail.setDate(jObjectRoot.getString("Date"));
	                    lifeResiceRepairMsgDetail.setDisposeContent(jObjectRoot.getString("DisposeContent"));
	                    lifeResiceRepairMsgDetail.setDisposeTime(jObjectRoot.getString("DisposeTime"));
	                    lifeResiceRepairMsgDetail.setId(jObjectRoot.getString("ID"));
	                    lifeResiceRepairMsgDetail.setSite(jObjectRoot.getString("Site"));
	                    lifeResiceRepairMsgDetail.setStatusDesc(jObjectRoot.getString("StatusDesc"));
	                    lifeResiceRepairMsgDetail.setStatusId(jObjectRoot.getString("StatusID"));
	                    lifeResiceRepairMsgDetail.setTelephone(jObjectRoot.getString("Telephone"));
	                } catch (JSONException e) {
	                    e.printStackTrace();
	                }
	                
	            }
	        return lifeResiceRepairMsgDetail;
	}

	
	
	/**
	 * 调用服务器返回数据，并对返回数据解析，提交确认结果。
	 * 报修结果确认后
	 * @param url  确认url
	 * @return
	 */
	public LifeResiceRepairDetail parseConfirmDormRepair(String url) {
	    
	    String json = requestServer(url);
	         
	            LifeResiceRepairDetail lifeResiceRepairDetailMsg = null;
            
	            if (json != null) {
	                lifeResiceRepairDetailMsg = new LifeResiceRepairDetail();
	                try {
	                    // Only IsOK and Msg are read after confirming a repair result.
	                    JSONObject jObjectRoot = new JSONObject(json).getJSONObject("ConfirmDormRepairResult");
	                    lifeResiceRepairDetailMsg.setIsOk(jObjectRoot.getString("IsOK"));
	                    lifeResiceRepairDetailMsg.setMsg(jObjectRoot.getString("Msg"));
	                } catch (JSONException e) {
	                    e.printStackTrace();
	                }
	                
	            }
	            return lifeResiceRepairDetailMsg;		
	}

	
	/**
	 * 上传图片
	 * @param bitmap 要上传的图片
	 * @param userNo User ID
	 * @param deviceId Device ID
	 * @return 上传结果，userNo为空或无返回时为null
	 */
	public CommonResult uploadImage(Bitmap bitmap, String userNo, String deviceId) {
		// Result stays null when userNo is empty, when the request returns nothing, or when any
		// exception escapes the outer try.
		CommonResult result = null;
		try {
			// A null or empty userNo skips the request entirely, so no upload is attempted.
			if (!TextUtils.isEmpty(userNo)) {
				// JSONObject.quote adds the surrounding quotes and escapes the two ids.
				// String.valueOf turns a null deviceId into the text "null", sent as the JSON
				// string "null". The image data is appended between literal quotes without
				// escaping, so it must never contain a quote or backslash; the standard base64
				// alphabet has neither.
				String jsonData = "{\"r\":{\"Sys\":\"2\",\"UserID\":\"SERVICE_USER\",\"Pwd\":\"YOUR_PASSWORD\",\"AppID\":\"1\",\"DeviceID\":"
						+ JSONObject.quote(String.valueOf(deviceId))
						+ ",\"UserNO\":"
						+ JSONObject.quote(userNo)
						+ "},\"d\":\""
						+ AppUtil.bitmapToJpegBase64(bitmap) + "\"}";
				// The three upload methods build the same request and differ only in which
				// UrlConfig field supplies the target URL.
				UrlConfig urlConfig = new UrlConfig();
				String server = urlConfig.uploadImageUrl;
				// The request body goes through requestServerWithKey, not requestServer, unlike
				// the parse methods above.
				String jsonResult = requestServerWithKey(server, jsonData);
				// A null or empty reply returns null. A reply that fails to parse returns a
				// CommonResult with IsOK and Msg possibly unset.
				if (jsonResult != null && !TextUtils.isEmpty(jsonResult)) {
					result = new CommonResult();
					try {
						// The reply must be wrapped in "UploadImgResult". The alternate and backup
						// uploads read the same wrapper key.
						JSONObject jObjectParentRoot = new JSONObject(
								jsonResult).getJSONObject("UploadImgResult");
						result.setIsOk(jObjectParentRoot.getString("IsOK"));
						result.setMsg(jObjectParentRoot.getString("Msg"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
		    // This outer catch also covers the JPEG encoding and the request itself. Any failure
		    // there returns null rather than throwing.
		    e.printStackTrace();
		}
		
		return result;
	}

	
	/**
	 * This is the same upload as uploadImage, sent to UrlConfig.uploadImageAltUrl. An empty userNo
	 * or an empty reply gives null.
	 */
	public CommonResult uploadImageAlt(Bitmap bitmap, String userNo, String deviceId) {
		CommonResult result = null;
		try {
			// As in uploadImage, an empty userNo means no request is made.
			if (!TextUtils.isEmpty(userNo)) {
				String jsonData = "{\"r\":{\"Sys\":\"2\",\"UserID\":\"SERVICE_USER\",\"Pwd\":\"YOUR_PASSWORD\",\"AppID\":\"1\",\"DeviceID\":"
						+ JSONObject.quote(String.valueOf(deviceId))
						+ ",\"UserNO\":"
						+ JSONObject.quote(userNo)
						+ "},\"d\":\""
						+ AppUtil.bitmapToJpegBase64(bitmap) + "\"}";
				UrlConfig urlConfig = new UrlConfig();
				// Only the target URL differs from uploadImage. The request body and the reply
				// parsing are identical.
				String server = urlConfig.uploadImageAltUrl;
				String jsonResult = requestServerWithKey(server, jsonData);
				// A null or empty reply leaves result null. A reply that fails to parse leaves
				// IsOK and Msg possibly unset.
				if (jsonResult != null && !TextUtils.isEmpty(jsonResult)) {
					result = new CommonResult();
					try {
						JSONObject jObjectParentRoot = new JSONObject(
								jsonResult).getJSONObject("UploadImgResult");
						result.setIsOk(jObjectParentRoot.getString("IsOK"));
						result.setMsg(jObjectParentRoot.getString("Msg"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
		    // Exceptions from encoding or the request are swallowed here, and the method returns
		    // null.
		    e.printStackTrace();
		}
		
		return result;
	}

	
	/**
	 * This is the same upload as uploadImage, sent to UrlConfig.uploadImageBackupUrl. It follows
	 * the same null rules for an empty userNo or an empty reply.
	 */
	public CommonResult uploadImageBackup(Bitmap bitmap, String userNo, String deviceId) {
		CommonResult result = null;
		try {
			if (!TextUtils.isEmpty(userNo)) {
				String jsonData = "{\"r\":{\"Sys\":\"2\",\"UserID\":\"SERVICE_USER\",\"Pwd\":\"YOUR_PASSWORD\",\"AppID\":\"1\",\"DeviceID\":"
						+ JSONObject.quote(String.valueOf(deviceId))
						+ ",\"UserNO\":"
						+ JSONObject.quote(userNo)
						+ "},\"d\":\""
						+ AppUtil.bitmapToJpegBase64(bitmap) + "\"}";
				UrlConfig urlConfig = new UrlConfig();
				// Only the URL field changes. Any change to the request body must be made in all
				// three upload methods to keep them consistent.
				String server = urlConfig.uploadImageBackupUrl;
				String jsonResult = requestServerWithKey(server, jsonData);
				// An empty reply gives null, and a parsed reply gives a CommonResult even if its
				// keys are missing.
				if (jsonResult != null && !TextUtils.isEmpty(jsonResult)) {
					result = new CommonResult();
					try {
						JSONObject jObjectParentRoot = new JSONObject(
								jsonResult).getJSONObject("UploadImgResult");
						result.setIsOk(jObjectParentRoot.getString("IsOK"));
						result.setMsg(jObjectParentRoot.getString("Msg"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
		    // Any exception outside the JSON parsing ends here, and the method returns null.
		    e.printStackTrace();
		}
		
		return result;
	}

	
	/**
	 * Returns null when userId is empty, when the server reply is null or empty, or when an
	 * exception is thrown before the result is created. If parsing fails after that, the result
	 * comes back with IsOK and Msg only partly set. Any exception is caught here, not just
	 * JSONException.
	 */
	public CommonResult uploadImage2(Bitmap bm, String userId, String deviceId) {
		CommonResult result = null;
		String content = null;
		try {
			if (TextUtils.isEmpty(userId)) {
				return null;
			}
			
			// The request body is a JSON object built by hand. "r" holds the login and device
			// fields, and "d" holds the bitmap as base64 JPEG text. deviceId and userId are
			// appended as-is between quotes.
			StringBuilder sb = new StringBuilder();
			sb.append("{\"r\":{\"Sys\":\"2\",\"UserID\":\"YOUR_USER_ID\",\"Pwd\":\"YOUR_PASSWORD\",\"AppID\":\"1\",");
			sb.append("\"DeviceID\":\"");
			sb.append(deviceId);
			sb.append("\",");
			sb.append("\"UserNO\":\"");
			sb.append(userId);
			sb.append("\"},");
			sb.append("\"d\":\"");
			sb.append(AppUtil.bitmapToJpegBase64(bm));
			sb.append("\"}");
			
			ApiEndpoints endPointer =new ApiEndpoints();
			content = requestServerWithKey(endPointer.uploadImageUrl, sb.toString());
			// An empty reply is caught here, because new JSONObject("") would throw.
			if (content != null && !TextUtils.isEmpty(content)) {
				result = new CommonResult();
				JSONObject jobj = new JSONObject(content);
				// Both fields sit inside the "UploadImgResult" wrapper, and getString throws if
				// either key is absent.
				result.setIsOk(jobj.getJSONObject("UploadImgResult").getString("IsOK"));
				result.setMsg(jobj.getJSONObject("UploadImgResult").getString("Msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	
	/**
	 * Like the other parsers below, this returns null only when requestServer returns null. Any
	 * other reply, including an empty or malformed one, yields a non-null bean. Its fields are
	 * filled only up to the first missing key.
	 */
	public LifeMyRecordBean getCarRecord(String key) {
		String content = null;
		LifeMyRecordBean result = null;
		content = requestServer(key);
		if (content != null) {
			result = new LifeMyRecordBean();
			try {
				JSONObject jobj = new JSONObject(content);
				// IsOK and Msg are read before the other fields. If a later key is missing, the
				// caller still gets the status and message, but setList is never called.
				result.setIsOk(jobj.getJSONObject("GetCarRecordResult").getString("IsOK"));
				result.setMsg(jobj.getJSONObject("GetCarRecordResult").getString("Msg"));
				result.setCarType(jobj.getJSONObject("GetCarRecordResult").getString("CarType"));
				result.setCarRoute(jobj.getJSONObject("GetCarRecordResult").getString("CarRoute"));
				result.setCarStation(jobj.getJSONObject("GetCarRecordResult").getString("CarStation"));
				result.setTtlTimes(jobj.getJSONObject("GetCarRecordResult").getString("TTLTimes"));
				// A missing "CarRecord" array ends parsing here. Also, if any entry lacks CarTimes
				// or CarDate, the whole list is dropped, not just that entry.
				JSONArray array = jobj.getJSONObject("GetCarRecordResult").getJSONArray("CarRecord");
				int count = array.length();
				List<RecordItem> list = new ArrayList<RecordItem>();
				JSONObject obj = null;
				RecordItem item = null;
				for (int i = 0; i < count; i++) {
					obj = array.getJSONObject(i);
					item = new RecordItem();
					item.setCarTimes(obj.getString("CarTimes"));
					item.setCarDate(obj.getString("CarDate"));
					list.add(item);
				}
				result.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	/**
	 * IconName goes into the item's name, and MapURL is kept next to the icon URL for each entry.
	 */
	public LifeHomeBean getFactoryMap(String key) {
		String content = null;
		LifeHomeBean result = null;
		content = requestServer(key);
		if (content != null) {
			result = new LifeHomeBean();
			try {
				JSONObject jobj = new JSONObject(content);
				result.setIsOk(jobj.getJSONObject("GetFactoryMapResult").getString("IsOK"));
				result.setMsg(jobj.getJSONObject("GetFactoryMapResult").getString("Msg"));
				result.setHomeURL(jobj.getJSONObject("GetFactoryMapResult").getString("HomeURL"));
				JSONArray array = jobj.getJSONObject("GetFactoryMapResult").getJSONArray("IconList");
				JSONObject obj = null;
				int count = array.length();
				List<LifeHomeItem> list = new ArrayList<LifeHomeItem>();
				LifeHomeItem item = null;
				for (int i = 0; i < count; i++) {
					obj = array.getJSONObject(i);
					item = new LifeHomeItem();
					item.setIconUrl(obj.getString("IconURL"));
					item.setName(obj.getString("IconName"));
					item.setMapUrl(obj.getString("MapURL"));
					list.add(item);
				}
				result.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	/**
	 * This reuses LifeHomeItem with a different mapping. The server "ID" is stored as the name,
	 * and AREA_LIST_URL as the icon URL. Callers read them back through those getters.
	 */
	public LifeHomeBean getAreaList(String key) {
		String content = null;
		LifeHomeBean result = null;
		content = requestServer(key);
		if (content != null) {
			result = new LifeHomeBean();
			try {
				JSONObject jobj = new JSONObject(content);
				result.setIsOk(jobj.getJSONObject("GetAreaListResult").getString("IsOK"));
				result.setMsg(jobj.getJSONObject("GetAreaListResult").getString("Msg"));
				// FactoryPic is set here, while HomeURL is left untouched. getFactoryMap does the
				// opposite.
				result.setFactoryPic(jobj.getJSONObject("GetAreaListResult").getString("FactoryPic"));
				JSONArray array = jobj.getJSONObject("GetAreaListResult").getJSONArray("AreaListDetail");
				int count = array.length();
				List<LifeHomeItem> list = new ArrayList<LifeHomeItem>();
				LifeHomeItem item = null;
				JSONObject obj = null;
				for (int i = 0; i < count; i++) {
					obj = array.getJSONObject(i);
					item = new LifeHomeItem();
					item.setName(obj.getString("ID"));
					item.setIconUrl(obj.getString("AREA_LIST_URL"));
					list.add(item);
				}
				result.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	/**
	 * Each site's SITE_ID is kept, and getSiteDetail reads no id for its icons.
	 */
	public LifeHomeDetail getAreaDetail(String key) {
		String content = null;
		LifeHomeDetail result = null;
		content = requestServer(key);
		if (content != null) {
			result = new LifeHomeDetail ();
			try {
				JSONObject jobj = new JSONObject(content);
				result.setIsOk(jobj.getJSONObject("GetAreaDetailResult").getString("IsOK"));
				result.setMsg(jobj.getJSONObject("GetAreaDetailResult").getString("Msg"));
				result.setAreaMapName(jobj.getJSONObject("GetAreaDetailResult").getString("AREA_MAP_NAME"));
				result.setAreaMapUrl(jobj.getJSONObject("GetAreaDetailResult").getString("AREA_MAP_URL"));
				result.setAreaShowNum(jobj.getJSONObject("GetAreaDetailResult").getString("AREA_SHOW_NUM"));
				JSONArray array = jobj.getJSONObject("GetAreaDetailResult").getJSONArray("AreaSiteDetail");
				int count = array.length();
				List<AreaItem> list = new ArrayList<AreaItem>();
				AreaItem item = null;
				JSONObject obj = null;
				for (int i = 0; i < count; i++) {
					obj = array.getJSONObject(i);
					item = new AreaItem();
					item.setIconUrl(obj.getString("SITE_ICON"));
					item.setId(obj.getString("SITE_ID"));
					item.setName(obj.getString("SITE_NAME"));
					list.add(item);
				}
				result.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	/**
	 * This reuses the area setters for the SITE_ fields. So after parsing, a site detail and an
	 * area detail look the same to callers.
	 */
	public LifeHomeDetail getSiteDetail(String key) {
		String content = null;
		LifeHomeDetail result = null;
		content = requestServer(key);
		if (content != null) {
			result = new LifeHomeDetail();
			try {
				JSONObject jobj = new JSONObject(content);
				result.setIsOk(jobj.getJSONObject("GetSiteDetailResult").getString("IsOK"));
				result.setMsg(jobj.getJSONObject("GetSiteDetailResult").getString("Msg"));
				result.setAreaMapName(jobj.getJSONObject("GetSiteDetailResult").getString("SITE_MAP_NAME"));
				result.setAreaMapUrl(jobj.getJSONObject("GetSiteDetailResult").getString("SITE_MAP_URL"));
				// The server key here is SITE_SHOW_NUMBER, not SITE_SHOW_NUM as in the area reply.
				result.setAreaShowNum(jobj.getJSONObject("GetSiteDetailResult").getString("SITE_SHOW_NUMBER"));
				JSONArray array = jobj.getJSONObject("GetSiteDetailResult").getJSONArray("SiteIconList");
				int count = array.length();
				List<AreaItem> list = new ArrayList<AreaItem>();
				AreaItem item = null;
				JSONObject obj = null;
				for (int i = 0; i < count; i++) {
					obj = array.getJSONObject(i);
					item = new AreaItem();
					item.setIconUrl(obj.getString("ICON_URL"));
					item.setName(obj.getString("ICON_NAME"));
					list.add(item);
				}
				result.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	/**
	 * Three arrays are parsed in order: baseInfo, dormFlow, dormList. A failure in one leaves the
	 * earlier lists set and the later ones unset.
	 */
	public LifeResideBean getDormInfo(String key) {
		String content = null;
		LifeResideBean result = null;
		content = requestServer(key);
		if (content != null) {
			result = new LifeResideBean();
			try {
				JSONObject jobj = new JSONObject(content);
				result.setIsOk(jobj.getJSONObject("GetDormInfoResult").getString("IsOK"));
				result.setMsg(jobj.getJSONObject("GetDormInfoResult").getString("Msg"));
				JSONArray array = jobj.getJSONObject("GetDormInfoResult").getJSONArray("baseInfo");
				int count = array.length();
				List<BaseItem> list = new ArrayList<BaseItem>();
				JSONObject obj = null;
				BaseItem item = null;
				for (int i = 0; i < count; i++) {
					obj = array.getJSONObject(i);
					item = new BaseItem();
					item.setFunIconUrl(obj.getString("FunIconUrl"));
					item.setFunText(obj.getString("FunText"));
					item.setFunType(obj.getString("FunType"));
					item.setFunDetailUrl(obj.getString("FunDetailUrl"));
					// The class name from the reply is resolved through AppUtil.loadClass. Only a
					// JSONException is caught by this method.
					item.setAndroidClass(AppUtil.loadClass(obj.getString("AndroidClass")));
					list.add(item);
				}
				result.setBaseList(list);
				
				array = jobj.getJSONObject("GetDormInfoResult").getJSONArray("dormFlow");
				count = array.length();
				List<DormFlowItem> list2 = new ArrayList<DormFlowItem>();
				DormFlowItem item2 = null;
				for (int i = 0; i < count; i++) {
					obj = array.getJSONObject(i);
					item2 = new DormFlowItem();
					item2.setFlowName(obj.getString("FlowName"));
					item2.setFlowIconUrl(obj.getString("FlowIconUrl"));
					item2.setFlowPageUrl(obj.getString("FlowPageUrl"));
					item2.setAndroidClass(AppUtil.loadClass(obj.getString("AndroidClass")));
					item2.setFunType(obj.getString("FunType"));
					item2.setName(obj.getString("Name"));
					item2.setTypeId(obj.getString("TypeId"));
					list2.add(item2);
				}
				result.setFlowList(list2);
				
				// The dorm list is stored with setItemList, not setList.
				array = jobj.getJSONObject("GetDormInfoResult").getJSONArray("dormList");
				count = array.length();
				List<DormInfo> list3 = new ArrayList<DormInfo>();
				DormInfo item3 = null;
				for (int i = 0; i < count; i++) {
					obj = array.getJSONObject(i);
					item3 = new DormInfo();
					item3.setDormId(obj.getString("DormID"));
					item3.setDormName(obj.getString("DormName"));
					item3.setDormPicUrl(obj.getString("DormPicUrl"));
					item3.setDormSite(obj.getString("DormSite"));
					item3.setDormHours(obj.getString("DormHours"));
					item3.setDormProperty(obj.getString("DormProperty"));
					list3.add(item3);
				}
				result.setItemList(list3);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	/**
	 * All eleven header fields must be present before buildList is read. A missing header key
	 * leaves the build list unset.
	 */
	public LifeResideDetailBean getDormDetail(String key) {
		String content = null;
		LifeResideDetailBean result = null;
		content = requestServer(key);
		if (content != null) {
			result = new LifeResideDetailBean();
			try {
				JSONObject jobj = new JSONObject(content);
				result.setIsOk(jobj.getJSONObject("GetDormDetailResult").getString("IsOK"));
				result.setMsg(jobj.getJSONObject("GetDormDetailResult").getString("Msg"));
				result.setDormName(jobj.getJSONObject("GetDormDetailResult").getString("DormName"));
				result.setDormSite(jobj.getJSONObject("GetDormDetailResult").getString("DormSite"));
				result.setDormHours(jobj.getJSONObject("GetDormDetailResult").getString("DormHours"));
				result.setDormPost(jobj.getJSONObject("GetDormDetailResult").getString("DormPost"));
				result.setDormAddress(jobj.getJSONObject("GetDormDetailResult").getString("DormAddress"));
				result.setDormTel(jobj.getJSONObject("GetDormDetailResult").getString("DormTel"));
				result.setDormPicUrl(jobj.getJSONObject("GetDormDetailResult").getString("DormPicUrl"));
				result.setDormProperty(jobj.getJSONObject("GetDormDetailResult").getString("DormProperty"));
				result.setDormPicContentUrl(jobj.getJSONObject("GetDormDetailResult").getString("DormPicContentUrl"));
				JSONArray array = jobj.getJSONObject("GetDormDetailResult").getJSONArray("buildList");
				int count = array.length();
				JSONObject obj = null;
				DormBuildItem item = null;
				List<DormBuildItem> list = new ArrayList<DormBuildItem>();
				for (int i = 0; i < count; i++) {
					obj = array.getJSONObject(i);
					item = new DormBuildItem();
					item.setBuildName(obj.getString("BuildName"));
					item.setBuildSex(obj.getString("BuildSex"));
					item.setBuildLevel(obj.getString("BuildLevel"));
					list.add(item);
				}
				result.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	/**
	 * This has the same status-only shape as submitMessage. It differs only in the wrapper key,
	 * HasSurveyResult.
	 */
	public CommonResult hasSurvey(String key) {
		String content = null;
		CommonResult result = null;
		content = requestServer(key);
		if (content != null) {
			result = new CommonResult();
			try {
				JSONObject jobj = new JSONObject(content);
				result.setIsOk(jobj.getJSONObject("HasSurveyResult").getString("IsOK"));
				result.setMsg(jobj.getJSONObject("HasSurveyResult").getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	public CommonResult submitMessage(String key) {
		String content = null;
		CommonResult result = null;
		content = requestServer(key);
		if (content != null) {
			result = new CommonResult();
			try {
				JSONObject jobj = new JSONObject(content);
				result.setIsOk(jobj.getJSONObject("SubmitMessageResult").getString("IsOK"));
				result.setMsg(jobj.getJSONObject("SubmitMessageResult").getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	public LifeMyQuestionBean getMessageList(String key) {
		String content = null;
		LifeMyQuestionBean result = null;
		content = requestServer(key);
		if (content != null) {
			result = new LifeMyQuestionBean();
			try {
				JSONObject jobj = new JSONObject(content);
				result.setIsOk(jobj.getJSONObject("GetMessageResult").getString("IsOK"));
				result.setMsg(jobj.getJSONObject("GetMessageResult").getString("Msg"));
				// The wrapper key is GetMessageResult, even though the method is named
				// getMessageList.
				JSONArray array = jobj.getJSONObject("GetMessageResult").getJSONArray("messageDetail");
				int count = array.length();
				List<IdeaResultItem> list = new ArrayList<IdeaResultItem>();
				JSONObject obj = null;
				IdeaResultItem item = null;
				for (int i = 0; i < count; i++) {
					obj = array.getJSONObject(i);
					item = new IdeaResultItem();
					item.setMessageType(obj.getString("MessageType"));
					item.setContentType(obj.getString("ContentType"));
					item.setContent(obj.getString("Content"));
					item.setCreateTime(obj.getString("CreateTime"));
					item.setAnswer(obj.getString("Answer"));
					item.setAnswerTime(obj.getString("AnswerTime"));
					item.setMessageState(obj.getString("MessageState"));
					list.add(item);
				}
				result.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	/**
	 * There are three arrays: baseInfo, carList, then CarTypeList. Each car carries its own nested
	 * stationList.
	 */
	public LifeWalkBean getCarInfo(String key) {
		String content = null;
		LifeWalkBean result = null;
		content = requestServer(key);
		if (content != null) {
			result = new LifeWalkBean();
			try {
				JSONObject jobj = new JSONObject(content);
				result.setIsOk(jobj.getJSONObject("GetCarInfoResult").getString("IsOK"));
				result.setMsg(jobj.getJSONObject("GetCarInfoResult").getString("Msg"));
				JSONArray array = jobj.getJSONObject("GetCarInfoResult").getJSONArray("baseInfo");
				int count = array.length();
				List<BaseItem> list = new ArrayList<BaseItem>();
				JSONObject obj = null;
				BaseItem item = null;
				for (int i = 0; i < count; i++) {
					obj = array.getJSONObject(i);
					item = new BaseItem();
					item.setFunIconUrl(obj.getString("FunIconUrl"));
					item.setFunText(obj.getString("FunText"));
					item.setFunType(obj.getString("FunType"));
					item.setFunDetailUrl(obj.getString("FunDetailUrl"));
					item.setAndroidClass(AppUtil.loadClass(obj.getString("AndroidClass")));
					list.add(item);
				}
				result.setBaseList(list);
				
				array = jobj.getJSONObject("GetCarInfoResult").getJSONArray("carList");
				count = array.length();
				List<CarItem> list2 = new ArrayList<CarItem>();
				CarItem item2 = null;
				for (int i = 0; i < count; i++) {
					obj = array.getJSONObject(i);
					item2 = new CarItem();
					item2.setCarId(obj.getString("CarID"));
					item2.setStartStation(obj.getString("StartStation"));
					item2.setEndStation(obj.getString("EndStation"));
					// Each car must have a stationList, and an empty one gives an empty list. A
					// car without it aborts the remaining cars and CarTypeList.
					JSONArray array2 = obj.getJSONArray("stationList");
					int count2 = array2.length();
					JSONObject obj2 = null;
					RoutePoint item3 = null;
					List<RoutePoint> list3 = new ArrayList<RoutePoint>();
					for (int j = 0; j < count2; j++) {
						obj2 = array2.getJSONObject(j);
						item3 = new RoutePoint();
						// StationName and StationTime are stored as the stop name and stop time.
						item3.setStopName(obj2.getString("StationName"));
						item3.setStopTime(obj2.getString("StationTime"));
						list3.add(item3);
					}
					item2.setStationList(list3);
					list2.add(item2);
				}
				result.setCarList(list2);
				
				array = jobj.getJSONObject("GetCarInfoResult").getJSONArray("CarTypeList");
				count = array.length();
				List<CarTypeItem> list3 = new ArrayList<CarTypeItem>();
				CarTypeItem item3 = null;
				for (int i = 0; i < count; i++) {
					obj = array.getJSONObject(i);
					item3 = new CarTypeItem();
					// CarTypeKey becomes the display name and CarTypeVal the code.
					item3.setTypeName(obj.getString("CarTypeKey"));
					item3.setTypeCode(obj.getString("CarTypeVal"));
					list3.add(item3);
				}
				result.setCarTypeList(list3);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	/**
	 * Each "Select" group becomes one RouteSearchItem. Its "Selects" entries become the group's
	 * StationInfo list.
	 */
	public LifeWalkSearchBean getCarCondition(String key) {
		String content = null;
		LifeWalkSearchBean result = null;
		content = requestServer(key);
		if (content != null) {
			result = new LifeWalkSearchBean();
			try {
				JSONObject jobj = new JSONObject(content);
				result.setIsOk(jobj.getJSONObject("GetCarConditionResult").getString("IsOK"));
				result.setMsg(jobj.getJSONObject("GetCarConditionResult").getString("Msg"));
				JSONArray array = jobj.getJSONObject("GetCarConditionResult").getJSONArray("Select");
				int count = array.length();
				JSONObject obj = null;
				RouteSearchItem item = null;
				List<RouteSearchItem> list = new ArrayList<RouteSearchItem>();
				for (int i = 0; i < count; i++) {
					obj = array.getJSONObject(i);
					item = new RouteSearchItem();
					item.setName(obj.getString("SelectTitle"));
					// RowNum is stored through setType.
					item.setType(obj.getString("RowNum"));
					JSONArray array2 = obj.getJSONArray("Selects");
					int count2 = array2.length();
					JSONObject obj2 = null;
					StationInfo item2 = null;
					List<StationInfo> list2 = new ArrayList<StationInfo>();
					for (int j = 0; j < count2; j++) {
						obj2 = array2.getJSONObject(j);
						item2 = new StationInfo();
						// Value becomes the id and Text the station name.
						item2.setId(obj2.getString("Value"));
						item2.setStationName(obj2.getString("Text"));
						// Every station parsed here gets the code "0", whatever the reply
						// contains.
						item2.setCode("0");
						list2.add(item2);
					}
					item.setStations(list2);
					list.add(item);
				}
				result.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

    /************************************* 健康生活 *************************************************/
    // 获取车辆情况
    public LifeWalkDetailBean getCarDetail(String serviceUrl) {
        // Each getString and getJSONObject below throws JSONException when its key is absent. That
        // jumps to the catch and leaves every later field unset, so the order of these lines
        // decides which fields survive a short response.
        LifeWalkDetailBean detailBean = null;
        String str = requestServer(serviceUrl);
        if (str != null) {
            detailBean = new LifeWalkDetailBean();
            try {
                JSONObject jobj = new JSONObject(str);
                JSONObject jsonObject = jobj.getJSONObject("GetCarDetailResult");
                detailBean.setIsOk(jsonObject.getString("IsOK"));
                detailBean.setMsg(jsonObject.getString("Msg"));
                detailBean.setCarNo(jsonObject.getString("CarNo"));
                detailBean.setClassLine(jsonObject.getString("ClassLine"));
                detailBean.setDriTel(jsonObject.getString("DriTel"));
                detailBean.setDriver(jsonObject.getString("Driver"));
                detailBean.setEndStation(jsonObject.getString("EndStation"));
                detailBean.setStartStation(jsonObject.getString("StartStation"));
                detailBean.setTimeSpan(jsonObject.getString("TimeSpan"));
                detailBean.setWeek(jsonObject.getString("Week"));
                detailBean.setOpenGPSFlag(jsonObject.getString("OpenGPSFlag"));
                detailBean.setCarPic(jsonObject.getString("CarPic"));
                detailBean.setCarPosition(jsonObject.getString("CarPosition"));
                detailBean.setCarRule(jsonObject.getString("CarRule"));
                // The nested GPS object is required. Without it, gps and the station list are both
                // left unset even though the flat fields above were filled.
                JSONObject gpsObj = jsonObject.getJSONObject("GPS");
                GpsInfo gpsInfo = new GpsInfo();
                gpsInfo.setLatitude(gpsObj.getString("Latitude"));
                gpsInfo.setLongitude(gpsObj.getString("Longitude"));
                gpsInfo.setAddress(gpsObj.getString("Speed"));
                detailBean.setGps(gpsInfo);
                // Stations are collected in a local list and handed to the bean only after the
                // whole array parsed. One bad station therefore leaves the bean with no route list
                // at all rather than a partial one.
                List<RoutePoint> rutePoint = new ArrayList<RoutePoint>();
                JSONArray jsonPointArray = jsonObject.getJSONArray("stationList");
                // stationList
                for (int i = 0; i < jsonPointArray.length(); i++) {
                    JSONObject jsonPoint = jsonPointArray.getJSONObject(i);
                    RoutePoint point = new RoutePoint();
                    point.setStopName(jsonPoint.getString("StationName"));
                    point.setStopTime(jsonPoint.getString("StationTime"));
                    rutePoint.add(point);
                }
                detailBean.setList(rutePoint);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return detailBean;
    }

    public GpsInfo getCarGps(String serviceUrl) {
        // Same contract as getCarDetail: null only when no text came back, otherwise a GpsInfo
        // that may be partly filled.
        GpsInfo gpsInfo = null;
        String str = requestServer(serviceUrl);
        if (str != null) {
            gpsInfo = new GpsInfo();
            try {
                JSONObject jObj = new JSONObject(str);
                JSONObject jsonObject = jObj.getJSONObject("GetCarGPSResult");
                gpsInfo.setLatitude(jsonObject.getString("Latitude"));
                gpsInfo.setLongitude(jsonObject.getString("Longitude"));
                gpsInfo.setAddress(jsonObject.getString("Speed"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return gpsInfo;
    }

    /********************************* 微课，图书摘要部分的接口 *****************************/
    /** 图书摘要里获取某一种类下的子类 */
    public BookCategory getSeriesHome(String serviceUrl) {
        BookCategory bookCategory = null;
        String str = requestServer(serviceUrl);
        if (str != null) {
            bookCategory = new BookCategory();
            try {
                JSONObject jsObj = new JSONObject(str);
                JSONObject jsonObject = jsObj.getJSONObject("GetSeriesHomeResult");
                bookCategory.setName(jsonObject.getString("IsOK"));
                bookCategory.setCode(jsonObject.getString("Msg"));
                bookCategory.setId(jsonObject.getString("Title"));
                bookCategory.setIcon(jsonObject.getString("Rows"));
                bookCategory.setSummary(jsonObject.getString("Cols"));

                // Sub-categories are appended straight into bookCategory.getItems(), so if entry 3
                // of 5 fails, entries 1 and 2 stay in the result. This relies on getItems()
                // returning a list that accepts add.
                JSONArray jSerieslsArrays = jsonObject.getJSONArray("SeriesList");
                for (int i = 0; i < jSerieslsArrays.length(); i++) {
                    JSONObject jsonSerieslsArr = jSerieslsArrays.getJSONObject(i);

                    BookItem bookItem = new BookItem();
                    bookItem.setBookId(jsonSerieslsArr.getString("Series_ID"));
                    bookItem.setBookType(jsonSerieslsArr.getString("Series_Name"));
                    bookItem.setBookState(jsonSerieslsArr.getString("Conver_URL"));
                    // 子类获取到之后添加进去
                    bookCategory.getItems().add(bookItem);
                }
            } catch (Exception e) {
                // This catch takes any Exception, so runtime failures inside the loop are
                // swallowed as well, and the partly filled category is returned.
                e.printStackTrace();
            }
        }
        return bookCategory;
    }

    /** 根据分类总数统计 */
    public BookCategory getBooksByTypeTotal(String serviceUrl) {
        BookCategory bookCategory = null;
        String str = requestServer(serviceUrl);
        // 如果说请求网络成功了，才对其进行解析
        if (str != null) {
            bookCategory = new BookCategory();
            try {
                JSONObject jsObj = new JSONObject(str);
                JSONObject jsonObject = jsObj.getJSONObject("GetBooksByTypeTotalResult");
                bookCategory.setName(jsonObject.getString("IsOK"));
                bookCategory.setCode(jsonObject.getString("Msg"));
                // 类型截取两次
                JSONArray jSerieslsArrays = jsonObject.getJSONArray("BookType");
                // Two levels: each BookType entry carries its own BookList. A type is added to the
                // category only after all its books parsed. A bad book drops that whole type,
                // while types added before it stay.
                for (int i = 0; i < jSerieslsArrays.length(); i++) {
                    JSONObject jSeriesObjs = jSerieslsArrays.getJSONObject(i);
                    BookItem bookItem = new BookItem();
                    bookItem.setBookId(jSeriesObjs.getString("TypeID"));
                    bookItem.setBookType(jSeriesObjs.getString("TypeName"));
                    // 接着截取类型里的文章
                    JSONArray jsonBookList = jSeriesObjs.getJSONArray("BookList");
                    for (int n = 0; n < jsonBookList.length(); n++) {
                        BookInfo book = new BookInfo();
                        JSONObject jsonBookobj = jsonBookList.getJSONObject(n);

                        book.setAuthor(jsonBookobj.getString("AUTHOR"));
                        book.setBookType(jsonBookobj.getString("BOOK_TYPE"));
                        book.setBriefInfo(jsonBookobj.getString("BRIEF_INTRO"));
                        book.setBookCoverUrl(jsonBookobj.getString("COVER_URL"));
                        book.setDownTimes(jsonBookobj.getString("DOWN_TIMES"));
                        book.setBookId(jsonBookobj.getString("ID"));
                        book.setIsDown(jsonBookobj.getString("IS_DOWN"));
                        book.setIsNew(jsonBookobj.getString("IS_NEW"));
                        book.setIsOnline(jsonBookobj.getString("IS_ONLINE"));
                        book.setLookTimes(jsonBookobj.getString("LOOK_TIMES"));
                        book.setPrice(jsonBookobj.getString("PRICE"));
                        book.setPublishTime(jsonBookobj.getString("PUBLISH_TIME"));
                        book.setShowSize(jsonBookobj.getString("SIZE"));
                        book.setStyleFlag(jsonBookobj.getString("STYLE_FLAG"));
                        book.setSummary(jsonBookobj.getString("SUMMARY"));
                        book.setTitle(jsonBookobj.getString("TITLE"));
                        book.setType(jsonBookobj.getString("TYPE"));
                        book.setUpTiems(jsonBookobj.getString("UP_TIMES"));
                        book.setWebUrl(jsonBookobj.getString("WEB_URL"));
                        bookItem.getBooks().add(book);
                    }
                    bookCategory.getItems().add(bookItem);
                }
            } catch (JSONException e) {
                // Only JSONException is caught here, so any other exception thrown while filling
                // the category reaches the caller.
                e.printStackTrace();
            }
        }
        return bookCategory;
    }

    /** 根据分类查询图书详细信息 */
    public BookItem getBooksByTypeDetail(String serviceUrl) {
        BookItem bookItem = null;
        String str = requestServer(serviceUrl);
        if (str != null) {
            bookItem = new BookItem();
            try {
                JSONObject jsonreuObj = new JSONObject(str);
                JSONObject jsonObject = jsonreuObj.getJSONObject("GetBooksByTypeDetailResult");
                bookItem.setLabel(jsonObject.getString("IsOK"));
                bookItem.setCategory(jsonObject.getString("Msg"));

                // Books are appended one by one to bookItem, so on a failure the books parsed
                // before it are kept.
                JSONArray jArray = jsonObject.getJSONArray("BookList");
                for (int i = 0; i < jArray.length(); i++) {

                    JSONObject jsonBookObject = jArray.getJSONObject(i);
                    BookInfo bookInfo = new BookInfo();
                    bookInfo.setAuthor(jsonBookObject.getString("AUTHOR"));
                    bookInfo.setBookType(jsonBookObject.getString("BOOK_TYPE"));
                    bookInfo.setBriefInfo(jsonBookObject.getString("BRIEF_INTRO"));
                    bookInfo.setBookCoverUrl(jsonBookObject.getString("COVER_URL"));
                    bookInfo.setDownTimes(jsonBookObject.getString("DOWN_TIMES"));
                    bookInfo.setBookId(jsonBookObject.getString("ID"));
                    bookInfo.setIsDown(jsonBookObject.getString("IS_DOWN"));
                    bookInfo.setIsNew(jsonBookObject.getString("IS_NEW"));
                    bookInfo.setIsOnline(jsonBookObject.getString("IS_ONLINE"));
                    bookInfo.setLookTimes(jsonBookObject.getString("LOOK_TIMES"));
                    bookInfo.setPrice(jsonBookObject.getString("PRICE"));
                    bookInfo.setPublishTime(jsonBookObject.getString("PUBLISH_TIME"));
                    bookInfo.setShowSize(jsonBookObject.getString("SIZE"));
                    bookInfo.setStyleFlag(jsonBookObject.getString("STYLE_FLAG"));
                    bookInfo.setSummary(jsonBookObject.getString("SUMMARY"));
                    bookInfo.setTitle(jsonBookObject.getString("TITLE"));
                    bookInfo.setType(jsonBookObject.getString("TYPE"));
                    bookInfo.setUpTiems(jsonBookObject.getString("UP_TIMES"));
                    bookInfo.setWebUrl(jsonBookObject.getString("WEB_URL"));
                    bookItem.getBooks().add(bookInfo);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return bookItem;
    }

    /** 获取图书类测试问题 */
    public MicroClassQuestionsInfoForOnlineCourse getOnlineCourseTests(String serviceUrl) {
        String str = requestServer(serviceUrl);
        MicroClassQuestionsInfoForOnlineCourse microClassQuestionsInfoForOnlineCourse = null;
        TopicList topicList = null;
        AnswerList answerList = null;
        if (str != null) {
            // Topics are gathered in topicLists and set on the result only after every topic and
            // answer parsed. Any failure leaves the topic list unset while the header fields are
            // kept.
            microClassQuestionsInfoForOnlineCourse = new MicroClassQuestionsInfoForOnlineCourse();
            ArrayList<MicroClassQuestionsInfoForOnlineCourse.TopicList> topicLists = new ArrayList<MicroClassQuestionsInfoForOnlineCourse.TopicList>();
            try {
                JSONObject jsonReObj = new JSONObject(str);
                JSONObject jsonObjResult = jsonReObj.getJSONObject("GetTestsResult");
                microClassQuestionsInfoForOnlineCourse.setIsOk(jsonObjResult.getString("IsOK"));
                microClassQuestionsInfoForOnlineCourse.setMsg(jsonObjResult.getString("Msg"));
                microClassQuestionsInfoForOnlineCourse.setLimitSeconds(jsonObjResult.getString("limit_seconds"));
                microClassQuestionsInfoForOnlineCourse.setTestId(jsonObjResult.getString("test_id"));
                microClassQuestionsInfoForOnlineCourse.setTestName(jsonObjResult.getString("test_name"));
                microClassQuestionsInfoForOnlineCourse.setTopicQty(jsonObjResult.getString("topic_qty"));
                JSONArray jsonTopicArrays = jsonObjResult.getJSONArray("topic_list");
                for (int i = 0; i < jsonTopicArrays.length(); i++) {
                    JSONObject jsonTopicArrayObjs = jsonTopicArrays.getJSONObject(i);
                    // TopicList and AnswerList are inner classes, so they are created through the
                    // enclosing result object. A fresh instance per pass keeps list entries
                    // distinct even though the variables are declared outside the loops.
                    topicList = microClassQuestionsInfoForOnlineCourse.new TopicList();
                    topicList.setPicUrl(jsonTopicArrayObjs.getString("pic_url"));
                    topicList.setTitle(jsonTopicArrayObjs.getString("title"));
                    topicList.setTopicId(jsonTopicArrayObjs.getString("topic_id"));
                    // The type is fixed to "single_choice" for every topic; no type is read from
                    // the response.
                    topicList.setTopicType("single_choice");
                    JSONArray answerArrays = jsonTopicArrayObjs.getJSONArray("answer_list");
                    ArrayList<MicroClassQuestionsInfoForOnlineCourse.AnswerList> answList = new ArrayList<MicroClassQuestionsInfoForOnlineCourse.AnswerList>();
                    for (int n = 0; n < answerArrays.length(); n++) {
                        JSONObject answerObjs = answerArrays.getJSONObject(n);
                        answerList = microClassQuestionsInfoForOnlineCourse.new AnswerList();
                        answerList.setDesc(answerObjs.getString("desc"));
                        answerList.setId(answerObjs.getString("id"));
                        // The raw order value passes through CodecUtils.numberToLetter before
                        // being stored. Because the catch takes any Exception, a failure there is
                        // swallowed like a JSON error.
                        answerList.setOrder(CodecUtils.numberToLetter(answerObjs.getString("order")));
                        answerList.setPicUrl(answerObjs.getString("pic_url"));
                        answerList.setScore(answerObjs.getString("score"));
                        answList.add(answerList);
                    }
                    topicList.setAnswerList(answList);
                    topicLists.add(topicList);
                }
                microClassQuestionsInfoForOnlineCourse.setTopicList(topicLists);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return microClassQuestionsInfoForOnlineCourse;
    }

    /*********************************** end *************************************************************/
    /**************************************** 书香思源的接口 **************************************/
    // 获取书香之源的banner的值
    public LoveReadingBannerInfo getLoveReadingBanner(String serviceUrl) {
        LoveReadingBannerInfo loveReadingBannerInfo = null;
        String str = requestServer(serviceUrl);
        if (str != null) {
            loveReadingBannerInfo = new LoveReadingBannerInfo();
            try {
                JSONObject jObjReuslt = new JSONObject(str);
                JSONObject jsonObject = jObjReuslt.getJSONObject("GetHomeBannerResult");
                loveReadingBannerInfo.setIsOk(jsonObject.getString("IsOK"));
                loveReadingBannerInfo.setMsg(jsonObject.getString("Msg"));
                // 获取成功，才去获取下面的集合
                if (!loveReadingBannerInfo.getIsOk().equals("0")) {
                    List<BannerDetail2> banners = new ArrayList<BannerDetail2>();
                    JSONArray jArray = jsonObject.getJSONArray("BannerDetail");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObj = jArray.getJSONObject(i);
                        // BannerDetail2 is an inner class and needs the enclosing
                        // loveReadingBannerInfo instance.
                        BannerDetail2 bannerDetail = loveReadingBannerInfo.new BannerDetail2();
                        bannerDetail.fill(jsonObj.getString("LINK_URL"), jsonObj.getString("PIC_URL"),
                                jsonObj.getString("ID"));
                        banners.add(bannerDetail);
                    }
                    loveReadingBannerInfo.setBannerDetails(banners);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return loveReadingBannerInfo;
    }

    // 获取书香思源的书的内容
    public LoveReadingBookResult getLoveReadingBooks(String serviceUrl) {
        LoveReadingBookResult loveReadingBookResult = null;
        String str = requestServer(serviceUrl);
        if (str != null) {
            loveReadingBookResult = new LoveReadingBookResult();
            try {
                JSONObject jObjResutl = new JSONObject(str);
                JSONObject jObj = jObjResutl.getJSONObject("GetHomeBooksResult");
                loveReadingBookResult.setIsOk(jObj.getString("IsOK"));
                loveReadingBookResult.setMsg(jObj.getString("Msg"));

                // The book list is assigned only after every entry parsed, so one bad entry leaves
                // it unset while IsOK and Msg are kept.
                List<LoveReadingBookInfo> loveReadingBookInfoList = new ArrayList<LoveReadingBookInfo>();
                JSONArray jArray = jObj.getJSONArray("BookTypeList");
                for (int i = 0; i < jArray.length(); i++) {
                    LoveReadingBookInfo loveReadingBookInfo = new LoveReadingBookInfo();
                    JSONObject jObjs = jArray.getJSONObject(i);
                    loveReadingBookInfo.setAuthor(jObjs.getString("BookID"));
                    loveReadingBookInfo.setPublisher(jObjs.getString("BookTitle"));
                    loveReadingBookInfo.setTitle(jObjs.getString("BookTypeID"));
                    loveReadingBookInfo.setIsbn(jObjs.getString("BookURL"));
                    loveReadingBookInfo.setCoverUrl(jObjs.getString("BookPic"));
                    loveReadingBookInfoList.add(loveReadingBookInfo);
                }
                loveReadingBookResult.setLoveReadingBookInfoList(loveReadingBookInfoList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return loveReadingBookResult;
    }

    // 书香思源之阅读活动
    public LoveReadingActivityResult getLoveReadingActivities(String serviceUrl) {
        // Here the result exists before the request is made. The else branch below resets it to
        // null to keep the same null-on-no-response contract as the other methods.
        LoveReadingActivityResult loveReadingActivityResult = new LoveReadingActivityResult();
        String str = requestServer(serviceUrl);
        if (str != null) {
            try {
                JSONObject jObj = new JSONObject(str);
                JSONObject jObjResult = jObj.getJSONObject("GetActivityListResult");
                loveReadingActivityResult.setIsOk(jObjResult.getString("IsOK"));
                loveReadingActivityResult.setMsg(jObjResult.getString("Msg"));
                JSONArray jsonActivityObject = jObjResult.getJSONArray("ActivityList");
                List<LoveReadingActivityInfo> loveReadingActivityInfo_list = new ArrayList<LoveReadingActivityInfo>();
                for (int i = 0; i < jsonActivityObject.length(); i++) {
                    JSONObject jsonObjectItem = jsonActivityObject.getJSONObject(i);
                    LoveReadingActivityInfo loveReadingActivityInfo = new LoveReadingActivityInfo();
                    loveReadingActivityInfo.setEndTime(jsonObjectItem.getString("Banner_Pic"));
                    loveReadingActivityInfo.setStartTime(jsonObjectItem.getString("Banner_Title"));
                    loveReadingActivityInfo.setImageUrl(jsonObjectItem.getString("Banner_URL"));
                    loveReadingActivityInfo.setTitle(jsonObjectItem.getString("Publish_Date"));

                    // Each activity must carry a DetailList. Its items are set on the activity
                    // only after all of them parsed.
                    JSONArray jDetailList = jsonObjectItem.getJSONArray("DetailList");
                    List<LoveReadingActivityItem> loveReadingActivityItems = new ArrayList<LoveReadingActivityItem>();
                    for (int j = 0; j < jDetailList.length(); j++) {
                        JSONObject jObjActivity = jDetailList.getJSONObject(j);
                        LoveReadingActivityItem loveReadingActivityItem = new LoveReadingActivityItem();
                        loveReadingActivityItem.setTitle(jObjActivity.getString("Activity_Title"));
                        loveReadingActivityItem.setLinkUrl(jObjActivity.getString("Activity_URL"));
                        loveReadingActivityItem.setImageUrl(jObjActivity.getString("Pic_URL"));
                        loveReadingActivityItems.add(loveReadingActivityItem);

                    }
                    loveReadingActivityInfo.setItems(loveReadingActivityItems);
                    loveReadingActivityInfo_list.add(loveReadingActivityInfo);
                    // This setter runs inside the loop, once per activity. With an empty
                    // ActivityList it is never called, so the result keeps whatever list it
                    // started with.
                    loveReadingActivityResult.setLoveReadingActivityInfo_list(loveReadingActivityInfo_list);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // 请求数据错误的话，就直接返回空
            loveReadingActivityResult = null;
        }
        return loveReadingActivityResult;
    }

    // 孩子共读书单的解析
    public LoveReadingReadInPerson getChildReadList(String serviceUrl) {
        // Same pattern as the book list: items are set only after the whole array parsed, and any
        // Exception is swallowed.
        LoveReadingReadInPerson loveReadingReadInPerson = null;
        String str = requestServer(serviceUrl);
        if (str != null) {
            loveReadingReadInPerson = new LoveReadingReadInPerson();
            try {
                JSONObject jsonObjReuslt = new JSONObject(str);
                JSONObject jObjLists = jsonObjReuslt.getJSONObject("GetChildReadListResult");
                loveReadingReadInPerson.setIsOk(jObjLists.getString("IsOK"));
                loveReadingReadInPerson.setMsg(jObjLists.getString("Msg"));
                List<LoveReadingReadInPersonItem> loveReadingReadInPersonItems = new ArrayList<LoveReadingReadInPersonItem>();
                JSONArray jArray = jObjLists.getJSONArray("ChildrenBookList");
                for (int i = 0; i < jArray.length(); i++) {
                    LoveReadingReadInPersonItem loveReadingReadInPersonItem = new LoveReadingReadInPersonItem();
                    JSONObject jObj = jArray.getJSONObject(i);
                    loveReadingReadInPersonItem.setAuthor(jObj.getString("Book_Name"));
                    loveReadingReadInPersonItem.setPublisher(jObj.getString("Book_Summary"));
                    loveReadingReadInPersonItem.setStartDate(jObj.getString("Buy_URL"));
                    loveReadingReadInPersonItem.setCoverUrl(jObj.getString("Is_Buy"));
                    loveReadingReadInPersonItem.setEndDate(jObj.getString("Is_Listen"));
                    loveReadingReadInPersonItem.setStatus(jObj.getString("Listen_URL"));
                    loveReadingReadInPersonItem.setTitle(jObj.getString("Pic_URL"));
                    loveReadingReadInPersonItems.add(loveReadingReadInPersonItem);
                }
                loveReadingReadInPerson.setLoveReadingReadInPersonItems(loveReadingReadInPersonItems);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return loveReadingReadInPerson;
    }

    /************************************* begin 加班部分 ********************************************/

    public OvertimeEmpBaseInfo getPublicEmpBaseInfo(String serviceUrl) {
        // Only flat fields are read. A missing key stops the fill at that point and leaves later
        // fields, such as TotalHours, unset.
        OvertimeEmpBaseInfo overtimeEmpBaseInfo = null;
        String str = requestServer(serviceUrl);
        if (str != null) {
            overtimeEmpBaseInfo = new OvertimeEmpBaseInfo();
            try {
                JSONObject jObjReuslt = new JSONObject(str);
                JSONObject jObj = jObjReuslt.getJSONObject("GetPublicEmpBaseInfoResult");
                overtimeEmpBaseInfo.setIsOk(jObj.getString("IsOK"));
                overtimeEmpBaseInfo.setMsg(jObj.getString("Msg"));
                overtimeEmpBaseInfo.setEmpNo(jObj.getString("EmpNo"));
                overtimeEmpBaseInfo.setEmpName(jObj.getString("EmpName"));
                overtimeEmpBaseInfo.setDeptId(jObj.getString("DeptId"));
                overtimeEmpBaseInfo.setDeptName(jObj.getString("DeptName"));
                overtimeEmpBaseInfo.setPostLevel(jObj.getString("PostLevel"));
                overtimeEmpBaseInfo.setSupportDept(jObj.getString("SupportDept"));
                overtimeEmpBaseInfo.setOverType(jObj.getString("OverType"));
                overtimeEmpBaseInfo.setIsChuDeptSign(jObj.getString("ChuDept"));
                overtimeEmpBaseInfo.setIsZuDeptSign(jObj.getString("ZuDept"));
                overtimeEmpBaseInfo.setTotalHours(jObj.getString("TotalHours"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return overtimeEmpBaseInfo;
    }

    /**
     * 申请加班时，选择时间，返回的信息解析
     */
    public OverTimeWorkTypeInfo getWorkDateInfo(String serviceUrl) {
        OverTimeWorkTypeInfo workDateInfo = null;
        String str = requestServer(serviceUrl);
        if (str != null) {
            workDateInfo = new OverTimeWorkTypeInfo();
            try {
                JSONObject jsonReusltObj = new JSONObject(str);
                JSONObject jsonObj = jsonReusltObj.getJSONObject("GetWorkDateInfoResult");
                workDateInfo.setIsOk(jsonObj.getString("IsOK"));
                workDateInfo.setMsg(jsonObj.getString("Msg"));
                workDateInfo.setTimeTypeCode(jsonObj.getString("DateTypeID"));
                workDateInfo.setDateType(jsonObj.getString("DateType"));
                workDateInfo.setWorkTimeType(jsonObj.getString("WorkTimeCode"));
                workDateInfo.setIsProject(jsonObj.getString("IsProject"));
                workDateInfo.setSalaryType(jsonObj.getString("SalaryType"));
                workDateInfo.setStartTime1(jsonObj.getString("StartTime1"));
                workDateInfo.setEndTime1(jsonObj.getString("EndTime1"));
                workDateInfo.setStartTime2(jsonObj.getString("StartTime2"));
                workDateInfo.setEndTime2(jsonObj.getString("EndTime2"));
                workDateInfo.setStartTime3(jsonObj.getString("StartTime3"));
                workDateInfo.setDayLimits(jsonObj.getString("LimitHours"));
                workDateInfo.setMonthLimits(jsonObj.getString("MLimitHours"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return workDateInfo;
    }

    public CommonResult submitSaveOverTime(String serviceUrl) {
        // Only IsOK and Msg are read from SubmitSaveOverTimeResult. A response without that
        // wrapper key yields a CommonResult with both fields unset.
        CommonResult commonResult = null;
        String str = requestServer(serviceUrl);
        if (str != null) {
            commonResult = new CommonResult();
            try {
                JSONObject jResult = new JSONObject(str);
                JSONObject jObj = jResult.getJSONObject("SubmitSaveOverTimeResult");
                commonResult.setIsOk(jObj.getString("IsOK"));
                commonResult.setMsg(jObj.getString("Msg"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return commonResult;
    }

	/**
	 * 获取异常考勤信息
	 */
	public AbnormalAttendanceInfo parseAbnormalAttendance(String result) {
		// The argument goes through requestServer and its reply replaces it. A null reply returns
		// null; a reply that fails partway still returns an object holding the fields read before
		// the failure.
		result = requestServer(result);
		AbnormalAttendanceInfo info = null;
		if(result != null) {
			info = new AbnormalAttendanceInfo();
			try {
				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("GetFoxEmpBaseInfoResult");
				// Every key is required, because getString throws on a missing one. The catch then
				// leaves this field and every later one unset.
				info.setIsOk(json.getString("IsOK")); //是否成功
				info.setMsg(json.getString("Msg"));
				info.setDeptName(json.getString("DeptName")); //部门名字
				info.setDeptId(json.getString("DeptId")); //部门ID
				info.setDeptCode(json.getString("DeptCode")); //部门代码
				info.setEmpNo(json.getString("EmpNo")); //用户工号
				info.setEmpName(json.getString("EmpName")); //用户的姓名
				info.setIsZusign(json.getString("ZuDept")); //是否为组会签部门
				info.setWorkFactory(json.getString("WorkFactory"));//工厂
				info.setApproveLevel(json.getString("ApproveLevel"));

				List<CardType> cardTypeList = new ArrayList<CardType>();
				// If FCardType is absent, neither card types nor reasons are set. If only FReason
				// is absent, the card list is already stored.
				JSONArray cardTypeArray = json.getJSONArray("FCardType");
				for(int i=0; i<cardTypeArray.length(); i++) {
					CardType cardType = new CardType();
					JSONObject obj = cardTypeArray.getJSONObject(i);
					cardType.setCardTypeId(obj.getString("Id"));
					cardType.setCardType(obj.getString("ExCardType"));
					cardTypeList.add(cardType);
				}
				info.setCardTypes(cardTypeList); //卡片类型

				List<AbnormalReason> abnormalReasonList = new ArrayList<AbnormalReason>();
				JSONArray abnormalReasonArray = json.getJSONArray("FReason");
				for(int i=0; i<abnormalReasonArray.length(); i++) {
					AbnormalReason abnormalReason = new AbnormalReason();
					JSONObject obj = abnormalReasonArray.getJSONObject(i);
					abnormalReason.setReason(obj.getString("EReason"));
					abnormalReason.setReasonId(obj.getString("Id"));
					abnormalReasonList.add(abnormalReason);
				}
				info.setReasons(abnormalReasonList); //异常原因

			} catch (JSONException e) {
				// Only JSONException is caught here; other runtime exceptions reach the caller.
				e.printStackTrace();
			}
		}
		return info;
	}

	/**
	 * 获取异常考勤的班别信息
	 */
	public AbnormalWorkTypeInfo parseAbnormalWorkType(String url) {
		AbnormalWorkTypeInfo info = null;
		String result = requestServer(url);
		if(result != null) {
			info = new AbnormalWorkTypeInfo();
			try {
				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("GetWorkDateResult");

				info.setIsOk(json.getString("IsOK"));
				info.setMsg(json.getString("Msg"));
				info.setHwtCode(json.getString("HwtCode"));
				info.setStartTimeF(json.getString("StartTimeF"));
				info.setEndTimeF(json.getString("EndTimeF"));
				info.setStartTimeS(json.getString("StartTimeS"));
				info.setEndTimeS(json.getString("EndTimeS"));
				info.setStartTimeT(json.getString("StartTimeT"));

				info.setIsWeekend(json.getString("DateType"));
				info.setRealDeptId(json.getString("RealDeptId"));
				info.setDeptId(json.getString("DeptId"));
				info.setWorkFac(json.getString("WorkFac"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	/**
	 * 保存异常考勤信息
	 */
	public CommonResult parseSubmitSaveResult(String url) {
		String result = requestServer(url);
		CommonResult commonResult = null;
		if(result != null) {
			commonResult = new CommonResult();
			try {
				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("SubmitSaveExceResult");
				commonResult.setIsOk(json.getString("IsOK"));
				commonResult.setMsg(json.getString("Msg"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return commonResult;
	}

	/**
	 * 解析冠军擂台详情
	 */
	public ChampionInfo parseChampionInfo(String url) {
		String result = requestServer(url);
		ChampionInfo champoinInfo = null;
		if(result != null) {
			champoinInfo = new ChampionInfo();
			try{
				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("GetRingMainResult");
				champoinInfo.setIsOk(json.getString("IsOK"));
				champoinInfo.setMsg(json.getString("Msg"));

				// The ranking list is read only when IsOK is exactly "1". Any other value returns
				// just the status and message.
				if("1".equals(json.getString("IsOK"))) {
					JSONArray rank_list = json.getJSONArray("ringclass_list");
					for(int i = 0; i < rank_list.length(); i++) {
						// A non-object entry makes the cast throw ClassCastException. The broad
						// catch ends the loop, and entries already added stay in the list.
						JSONObject array = (JSONObject)rank_list.get(i);
						// ChampionDetail is an inner class, so it is created through the outer
						// instance and appended straight to its list.
						ChampionInfo.ChampionDetail c = champoinInfo.new ChampionDetail();

						c.setUserName(array.getString("type_id"));
						c.setDeptName(array.getString("type_name"));
						c.setJobNo(array.getString("user_no"));
						c.setPhotoUrl(array.getString("user_name"));
						c.setScore(array.getString("user_dept"));
						c.setRank(array.getString("level"));
						c.setChallengeName(array.getString("head_pic_url"));
						c.setStartTime(array.getString("best_score"));
						c.setEndTime(array.getString("win_days"));
						c.setStatus(array.getString("win_rate"));
						c.setRemark(array.getString("challenge_win_rate"));
						c.setAwardTime(array.getString("game_time"));

						champoinInfo.getChampions().add(c);
					}
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		return champoinInfo;
	}

	/**
	 * 提交微课堂请假申请
	 */
	public CommonResult parseTrainingLeaveResult(String url) {
		CommonResult result = null;
		String ret = requestServer(url);
		if(ret != null) {
			result = new CommonResult();
			try {
				JSONObject json = new JSONObject(ret);
				json = json.getJSONObject("SubmitTrainingLeaveResult");
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 获取微课堂请假列表
	 */
	public MicroClassMyVacateList parseMyVacateList(String url) {
		String ret = requestServer(url);
		MicroClassMyVacateList result = null;
		if(ret != null) {
			result = new MicroClassMyVacateList();
			try {
				JSONObject json = new JSONObject(ret);
				json = json.getJSONObject("GetMyLeaveResult");

				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
				// When IsOK is not "1", the vacate list stays at whatever the bean holds by
				// default.
				if("1".equals(result.getIsOk())) {
					List<MicroClassMyVacateCourse> list = new ArrayList<MicroClassMyVacateCourse>();
					JSONArray cardTypeArray = json.getJSONArray("LeaveList");
					for(int i=0; i<cardTypeArray.length(); i++) {
						MicroClassMyVacateCourse course = new MicroClassMyVacateCourse();
						JSONObject obj = cardTypeArray.getJSONObject(i);
						course.setSchId(obj.getString("SchID"));
						course.setCourseId(obj.getString("CourseID"));
						course.setCourseName(obj.getString("CourseName"));
						course.setStudyDate(obj.getString("StudyDate"));
						course.setStudyTime(obj.getString("StudyTime"));
						list.add(course);
					}
					result.setVacateList(list);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 取消请假申请
	 */
	public CommonResult parseCancelTrainingLeave(String url) {
		CommonResult result = null;
		String ret = requestServer(url);
		if(ret != null) {
			result = new CommonResult();
			try {
				JSONObject json = new JSONObject(ret);
				json = json.getJSONObject("CancelTrainingLeaveResult");
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 获取微课堂在线考试中奖信息
	 */
	public MicroClassOnlineTestResult parseOnlineTestResult(String url) {
		MicroClassOnlineTestResult result = null;
		String ret = requestServer(url);
		if(ret != null) {
			result = new MicroClassOnlineTestResult();
			try {
				JSONObject json = new JSONObject(ret);
				json = json.getJSONObject("GetRingResultResult");

				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
				// The reward fields are required and read only on success. On any other status
				// they stay unset.
				if("1".equals(result.getIsOk())) {
					result.setResult(json.getString("result"));
					result.setRewardType(json.getString("reward_type"));
					result.setNum(json.getString("num"));
					result.setRewardPic(json.getString("reward_pic"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public TopNewsResult parseTopNews(String url) {
		TopNewsResult news = null;
		String ret = requestServer(url);
		if(ret != null) {
			news = new TopNewsResult();
			try {
				JSONObject json = new JSONObject(ret);
				json = json.getJSONObject("GetNewsListResult");
				news.setIsOk(json.getString("IsOK"));
				news.setMsg(json.getString("Msg"));
				if(news.getIsOk().equals("1")) {
					JSONArray jsonArr = json.getJSONArray("news_list");
					List<TopNewsResultDetail> list = new ArrayList<TopNewsResultDetail>();
					for(int i = 0; i < jsonArr.length(); i++) {
						TopNewsResultDetail d = new TopNewsResultDetail();
						JSONObject array = jsonArr.getJSONObject(i);
						d.setNew_id(array.getString("news_id"));
						d.setUrl(array.getString("url"));
						d.setTitle(array.getString("title"));
						d.setSource(array.getString("source"));
						d.setImage_num(array.getString("image_num"));
						d.setPub_date(array.getString("pub_date"));
						// news_category is the only optional field in an item; every other key
						// must be present.
						if(array.has("news_category")){
							d.setNews_category(array.getString("news_category"));
						}
						JSONArray img_url_arr = array.getJSONArray("image_url");
						// An empty image_url array leaves img_urls unset rather than setting an
						// empty list.
						if(img_url_arr.length() != 0) {
							List<String> i_u = new ArrayList<String>();
							for(int j = 0; j < img_url_arr.length(); j++) {
								// A non-string element throws ClassCastException. The list is
								// stored only after the loop, so one bad item drops every item.
								i_u.add((String)img_url_arr.get(j));
							}
							d.setImg_urls(i_u);
						}
						list.add(d);
					}
					news.setDetails(list);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return news;
	}

	public WeekNewsResult parseWeekNews(String url) {
		WeekNewsResult week = null;
		String ret = requestServer(url);
		if(ret != null) {
			week = new WeekNewsResult();
			try {
				JSONObject json = new JSONObject(ret);
				json = json.getJSONObject("GetNewsListResult");
				week.setIsOk(json.getString("IsOK"));
				week.setMsg(json.getString("Msg"));
				if(week.getIsOk().equals("1")) {
					JSONArray jsonArr = json.getJSONArray("news_list");
					List<WeekNewsResultDetail> list = new ArrayList<WeekNewsResultDetail>();
					for(int i = 0; i < jsonArr.length(); i++) {
						WeekNewsResultDetail w = new WeekNewsResultDetail();
						JSONObject obj = jsonArr.getJSONObject(i);
						w.setImg_url(obj.getString("image_url"));
						w.setTitle(obj.getString("title"));
						w.setSource(obj.getString("source"));
						w.setPeriod(obj.getString("period"));
						w.setDate(obj.getString("pub_date"));
						list.add(w);
					}
					week.setDetails(list);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return week;
	}

	public WeekNewsItemResult parseWeekNewsItem(String url) {
		WeekNewsItemResult news = null;
		String ret = requestServer(url);
		if(ret != null) {
			news = new WeekNewsItemResult();
			try {
				JSONObject json = new JSONObject(ret);
				json = json.getJSONObject("GetNewsDetailsResult");
				news.setIsOk(json.getString("IsOK"));
				news.setMsg(json.getString("Msg"));
				// page_num is read before the status check, so it must be present even when IsOK
				// is not "1".
				news.setPages(json.getString("page_num"));

				if(news.getIsOk().equals("1")) {
					JSONArray jsonArr = json.getJSONArray("news_details");
					List<NewsDetail> list = new ArrayList<NewsDetail>();
					for(int i = 0; i < jsonArr.length(); i++) {
						NewsDetail d = new NewsDetail();
						JSONObject obj = jsonArr.getJSONObject(i);
						d.setImg_url(obj.getString("image_url"));
						d.setContent(obj.getString("content"));
						d.setPage_no(obj.getString("page_no"));
						list.add(d);
					}
					news.setNews(list);
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		return news;
	}

	/**
	 * 扫码结果
	 */
	public ScanQrcodeResult parseScanQrcode(String url) {
		ScanQrcodeResult result = null;
		String ret = requestServer(url);
		if(ret != null) {
			result = new ScanQrcodeResult();
			try {
				JSONObject json = new JSONObject(ret);
				// Key names come from ScanQrcodeResult.TAG constants. Only IsOK, Msg and
				// NextAction are literal here.
				json = json.getJSONObject(ScanQrcodeResult.TAG.ScanResult);
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
				result.setEventType(json.getString(ScanQrcodeResult.TAG.EventType));
				JSONArray args = json.getJSONArray(ScanQrcodeResult.TAG.EventArgs);
				ArrayList<CommonResult> list = new ArrayList<CommonResult>();
				for(int i=0; i<args.length(); i++) {
					JSONObject obj = args.getJSONObject(i);
					CommonResult cr = new CommonResult();
					// Each EventArgs entry keeps only its Name, and that value is stored through
					// setNextAction.
					cr.setNextAction(obj.getString("Name"));
					list.add(cr);
				}
				result.setEventArgs(list);
				// NextAction and Param are read after EventArgs, so a missing or malformed
				// EventArgs leaves both unset.
				result.setNextAction(json.getString("NextAction"));
				result.setParam(json.getString(ScanQrcodeResult.TAG.Param));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 饭堂私人订制首页信息，url为空时读取本地缓存文件
	 */
	public PersonalTailorHome parsePersonalTailorHome(String url, Context context){
		// The same file is read when url is empty and written after every non-null reply. For
		// example, it is read from <external files>/Pictures/food/getPersonalTailorInfo.txt.
		String path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/food/getPersonalTailorInfo.txt";
		String ret;
		// A null or empty url reads the cached file instead of calling the server.
		if(TextUtils.isEmpty(url)){
			ret = AppUtil.readFileAsString(path);
		} else {
			ret = requestServer(url);
		}

		PersonalTailorHome phome = null;
		if(ret != null) {
			phome = new PersonalTailorHome();
			try {
				JSONObject json = new JSONObject(ret);
				json = json.getJSONObject("GetHomepageResult");
				phome.setIsOk(json.getString("IsOK"));
				phome.setMsg(json.getString("Msg"));

				// Every FoodItem list uses the same mapping: Mode to icon, Text to price, Value to
				// subtitle, URL to name.
				List<FoodItem> itemList = new ArrayList<FoodItem>();
				JSONArray bannerList = json.getJSONArray("Banner");
				for(int i=0; i<bannerList.length(); i++) {
					JSONObject obj = bannerList.getJSONObject(i);
					FoodItem item = new FoodItem();
					item.setIcon(obj.getString("Mode"));
					item.setPrice(obj.getString("Text"));
					item.setSubtitle(obj.getString("Value"));
					item.setName(obj.getString("URL"));
					itemList.add(item);
				}
				phome.setBanners(itemList);

				// Sections are read in the order Banner, Passingly, Repast, Everywhere. A missing
				// key stops parsing, so earlier sections are kept and later ones stay unset.
				TailorMeal tailorMeal = new TailorMeal();
				JSONObject passingly = json.getJSONObject("Passingly");
				tailorMeal.setTitle(passingly.getString("Mode"));
				tailorMeal.setImage(passingly.getString("Text"));
				tailorMeal.setTimeSlot(passingly.getString("Value"));
				tailorMeal.setDescription(passingly.getString("URL"));
				// Each meal's own Mode, Text, Value and URL go to title, image, time slot and
				// description. Its dishes come from List.
				JSONArray passinglyList = passingly.getJSONArray("List");
				List<FoodItem> items = new ArrayList<FoodItem>();
				for(int i=0; i<passinglyList.length(); i++) {
					JSONObject obj = passinglyList.getJSONObject(i);
					FoodItem item = new FoodItem();
					item.setIcon(obj.getString("Mode"));
					item.setPrice(obj.getString("Text"));
					item.setSubtitle(obj.getString("Value"));
					item.setName(obj.getString("URL"));
					items.add(item);
				}
				tailorMeal.setDishes(items);
				phome.setPassingly(tailorMeal);

				TailorMeal tailorMeal1 = new TailorMeal();
				JSONObject repast = json.getJSONObject("Repast");
				tailorMeal1.setTitle(repast.getString("Mode"));
				tailorMeal1.setImage(repast.getString("Text"));
				tailorMeal1.setTimeSlot(repast.getString("Value"));
				tailorMeal1.setDescription(repast.getString("URL"));
				JSONArray repastList = repast.getJSONArray("List");
				List<FoodItem> items1 = new ArrayList<FoodItem>();
				for(int i=0; i<repastList.length(); i++) {
					JSONObject obj = repastList.getJSONObject(i);
					FoodItem item = new FoodItem();
					item.setIcon(obj.getString("Mode"));
					item.setPrice(obj.getString("Text"));
					item.setSubtitle(obj.getString("Value"));
					item.setName(obj.getString("URL"));
					items1.add(item);
				}
				tailorMeal1.setDishes(items1);
				phome.setRepast(tailorMeal1);

				PersonalTailorSection section1 = new PersonalTailorSection();
				// Everywhere maps Mode, Text, Value and URL to icon, subtitle2, subtitle and
				// icon2. Its two lists are Food (side items) and View (main items).
				JSONObject everywhere = json.getJSONObject("Everywhere");
				section1.setIcon(everywhere.getString("Mode"));
				section1.setSubtitle2(everywhere.getString("Text"));
				section1.setSubtitle(everywhere.getString("Value"));
				section1.setIcon2(everywhere.getString("URL"));
				JSONArray foodList = everywhere.getJSONArray("Food");
				List<FoodItem> items2 = new ArrayList<FoodItem>();
				for(int i=0; i<foodList.length(); i++) {
					JSONObject obj = foodList.getJSONObject(i);
					FoodItem item = new FoodItem();
					item.setIcon(obj.getString("Mode"));
					item.setPrice(obj.getString("Text"));
					item.setSubtitle(obj.getString("Value"));
					item.setName(obj.getString("URL"));
					items2.add(item);
				}
				section1.setSideItems(items2);
				JSONArray viewList = everywhere.getJSONArray("View");
				List<FoodItem> items3 = new ArrayList<FoodItem>();
				for(int i=0; i<viewList.length(); i++) {
					JSONObject obj = viewList.getJSONObject(i);
					FoodItem item = new FoodItem();
					item.setIcon(obj.getString("Mode"));
					item.setPrice(obj.getString("Text"));
					item.setSubtitle(obj.getString("Value"));
					item.setName(obj.getString("URL"));
					items3.add(item);
				}
				section1.setMainItems(items3);
				phome.setEveryWhere(section1);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// 在后台线程把返回内容写入本地缓存文件
			final String r = ret;
			// The method returns without waiting for the write to finish.
			new Thread(new Runnable() {
				@Override
				public void run() {
					AppUtil.appendToFile(r, path);
				}
			}).start();
		}
		return phome;
	}

	public CourseAbsentees parseCourseAbsentees(String url) {
		String ret = requestServer(url);
		CourseAbsentees result = null;
		if(ret != null) {
			result = new CourseAbsentees();
			try {
				JSONObject json = new JSONObject(ret);
				json = json.getJSONObject("GetCourseAbsentResult");
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
				// Absentees are appended to the list the bean returns from getAbsentees.
				// CourseAbsentee is an inner class, so each one is created through result.
				if("1".equals(result.getIsOk())) {
					JSONArray jsonArray = json.getJSONArray("AbsentDetail");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						CourseAbsentees.CourseAbsentee purchase = result.new CourseAbsentee();
						purchase.setAbsenteeName(object.getString("Emp_Name"));
						purchase.setDeptName(object.getString("Emp_No"));
						purchase.setEmployeeId(object.getString("Item"));
						result.getAbsentees().add(purchase);
					}
				}
			} catch (JSONException e) {
				// Only JSONException is caught; other runtime exceptions reach the caller.
				e.printStackTrace();
			}
		}
		return result;
	}

	
	/**
	 * 获取我的挑战
	 * @param url
	 * @return
	 */
	public ChallengeInfos getMyChallenge(String url){
		String result = requestServer(url);
		ChallengeInfos infos = null;
		if(result!=null){
			try {
				// The result is created only after the wrapper object is found. A response without
				// "GetMyChallengeResult" therefore returns null, not an empty ChallengeInfos.
				JSONObject jsonObject = new JSONObject(result).getJSONObject("GetMyChallengeResult");
				infos = new ChallengeInfos();
				infos.setIsOk(jsonObject.getString("IsOK"));
				infos.setMsg(jsonObject.getString("Msg"));
				
				// Details are read only when IsOK is exactly "1". Any other value returns the
				// header fields with the detail list left untouched.
				if ("1".equals(infos.getIsOk())) {
					JSONArray jsonArray = jsonObject.getJSONArray("MyChallengeDetail");
					for (int i = 0; i < jsonArray.length(); i++) {
						ChallengeInfos.ChallengeDetail detail = infos.new ChallengeDetail();
						// Every key read with getString here is required. A missing one throws,
						// which ends the loop and keeps only the details added before it.
						JSONObject jobj = (JSONObject)jsonArray.get(i);
						detail.setChallengeId(jobj.getString("Book_ID"));
						detail.setStartTime(jobj.getString("Book_Pic"));
						detail.setEndTime(jobj.getString("Title"));
						detail.setStatus(jobj.getString("Author"));
						detail.setScore(jobj.getString("Last_Score"));
						detail.setRank(jobj.getString("Game_Time"));
						detail.setImageUrl(jobj.getString("Topic_Rate"));
						// isNull is true for both an absent key and a JSON null. These two fields
						// are therefore optional and simply stay unset.
						if(!jobj.isNull("Book_Pages")){
							detail.setRemark(jobj.getString("Book_Pages"));
						}
						if(!jobj.isNull("Book_Name")){
							detail.setChallengeName(jobj.getString("Book_Name"));
						}
						
						infos.getChallengeDetails().add(detail);
					}
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		return infos;
	}

	
	
	/**
	 * 获取我的课程二维码
	 * @param url
	 * @return
	 */
	public CommonResult getMyCourseQRCode(String url){
		CommonResult result = null;
		String response = requestServer(url);
		if(response!=null){
			result = new CommonResult();
			try {
				JSONObject jsonObject = new JSONObject(response).getJSONObject("GetMyCourseQRCodeResult");
				result.setIsOk(jsonObject.getString("IsOK"));
				result.setMsg(jsonObject.getString("Msg"));
				result.setNextAction(jsonObject.getString("NextAction"));
				 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	 
 

	/**
	 * get order list.
	 * @param url shops web service url.
	 * @param type "0", "1" or "2"; "1" and "2" are prefixed to the status.
	 * @return
	 */
	public OrderListResult getOrderList(String url, String type) {
		String result = requestServer(url);
		OrderListResult orderListResut = null;
		if(result!=null){
			orderListResut = new OrderListResult();
			try {
				JSONObject jsonObject = new JSONObject(result).getJSONObject("GetOrderListResult");
				orderListResut.setIsOk(jsonObject.getString("IsOK"));
				orderListResut.setMsg(jsonObject.getString("Msg"));
				
				// Orders are set only when IsOK is "1". If any item throws, setOrders is never
				// reached and no partial list is stored.
				if ("1".equals(orderListResut.getIsOk())) {
					JSONArray jsonArray = jsonObject.getJSONArray("List");
					List<Order> orders = new ArrayList<Order>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jobj = (JSONObject)jsonArray.get(i);
						Order order = new Order();
						order.setContent(jobj.getString("Descn"));
						order.setCost(jobj.getString("Cost"));
						order.setOrderNO(jobj.getString("OrderNO"));
						// type must not be null: a NullPointerException here is not caught by the
						// JSONException handler. Example: type "1" and Status "3" give "13". A
						// type other than "0", "1" or "2" leaves the status unset.
						if(type.equals("1")){
							order.setStatus("1"+jobj.getString("Status"));
						}else if(type.equals("2")){
							order.setStatus("2"+jobj.getString("Status"));
						}else if(type.equals("0")){
							order.setStatus(jobj.getString("Status"));
						}
						order.setTime(jobj.getString("Time"));
						order.setTheme(jobj.getString("Title"));
						order.setType(jobj.getString("Type")); 
						order.setEmpNo(jobj.getString("UserNO"));
						order.setStars(jobj.getString("Stars"));
						
						orders.add(order);
					}
					
					orderListResut.setOrders(orders);
				}
			
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return orderListResut;
	}

	
	/**
	 * get order.
	 * @param url shops web service url.
	 * @return
	 */
	public Order getOrder(String url) {
		String result = requestServer(url);
		Order order = null;
		if(result!=null){
			try {
				// The Order is created before the wrapper is read. Unlike getMyChallenge, a
				// response missing "GetOrderResult" still returns a non-null, empty Order.
				order = new Order();
				JSONObject jsonObject = new JSONObject(result).getJSONObject("GetOrderResult");
				order.setIsOk(jsonObject.getString("IsOK"));
				order.setMsg(jsonObject.getString("Msg"));
				
				order.setContent(jsonObject.getString("Descn"));
				order.setCost(jsonObject.getString("Cost"));
				order.setOrderNO(jsonObject.getString("OrderNO"));
				order.setStatus(jsonObject.getString("Status"));
				order.setTime(jsonObject.getString("Time"));
				order.setTheme(jsonObject.getString("Title"));
				order.setType(jsonObject.getString("Type"));
				order.setAliPayNo(jsonObject.getString("PayNO"));
				order.setPhone(jsonObject.getString("Tel"));
				
				// The change list is read whatever IsOK says. A missing "List" throws after all
				// header fields are set, so oc is never stored.
				JSONArray jsonArray = jsonObject.getJSONArray("List");
				List<OrderChange> oc = new ArrayList<OrderChange>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jobj = (JSONObject)jsonArray.get(i);
					OrderChange orderChange = new OrderChange();
					orderChange.setDescn(jobj.getString("Cont"));
					orderChange.setTime(jobj.getString("Time"));
					oc.add(orderChange);
				}
				order.setOrderChanges(oc);
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return order;
	}

	/**
	 * get deposits list.
	 * @param url shops web service url.
	 * @return
	 */
	public DepositResult getBondList(String url) {
		String result = requestServer(url);
		DepositResult dresult = null;
		if(result!=null){
			dresult = new DepositResult();
			try {
				JSONObject jsonObject = new JSONObject(result).getJSONObject("GetBondListResult");
				dresult.setIsOk(jsonObject.getString("IsOK"));
				dresult.setMsg(jsonObject.getString("Msg"));
				
				
				// The top-level "Bond" is the remaining balance. The per-entry "Bond" below is
				// that entry's amount.
				dresult.setResidue(jsonObject.getString("Bond"));
				JSONArray jsonArray = jsonObject.getJSONArray("List");
				List<DepositEntry> deposits = new ArrayList<DepositEntry>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jobj = (JSONObject)jsonArray.get(i);
					DepositEntry entry = new DepositEntry();
					entry.setName(jobj.getString("Cont"));
					entry.setAmount(jobj.getString("Bond"));
					entry.setDate(jobj.getString("Time"));
					deposits.add(entry);
				}
				
				dresult.setDeposits(deposits);
				
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dresult;
	}

	/**
	 * get "my" info.
	 * @param url shops web service url.
	 * @return
	 */
	public PersonalTailorMine getMine(String url) {
		String result = requestServer(url);
		PersonalTailorMine mResult = null;
		if(result!=null){
			mResult = new PersonalTailorMine();
			
			try {
				JSONObject jsonObject = new JSONObject(result).getJSONObject("GetMineResult");
				mResult.setIsOk(jsonObject.getString("IsOK"));
				mResult.setMsg(jsonObject.getString("Msg"));
				mResult.setRunner(jsonObject.getString("IsRunner"));
				
				JSONObject item = jsonObject.getJSONObject("Publish");
				PersonalTailorMineItem it = new PersonalTailorMineItem();
				it.setAcceptance(item.getString("Acceptance"));
				it.setEvaluate(item.getString("Evaluate"));
				it.setOngoing(item.getString("OnGoing"));
				it.setWaiting(item.getString("Waiting"));
				it.setTostart(item.getString("ToStart"));
				// The "Publish" item is stored before "Take" is read. A missing "Take" still
				// leaves initiated_item filled.
				mResult.setInitiated_item(it);
				
				item = jsonObject.getJSONObject("Take");
				
				// "Take" has no "Waiting" key here, so the received item's waiting count always
				// stays unset.
				it = new PersonalTailorMineItem();
				it.setTostart(item.getString("ToStart"));
				it.setEvaluate(item.getString("Evaluate"));
				it.setOngoing(item.getString("OnGoing"));
				it.setAcceptance(item.getString("Acceptance"));
				mResult.setReceived_item(it);
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mResult;
	}

	/**
	 * get push order list from server.
	 * @param url shops web service url.
	 * @return
	 */
	public CResult getPushList2(String url) {
		String result = requestServer(url);
		CResult cResult = null;
		if(result!=null){
			cResult = new CResult();
			try {
				JSONObject jsonObject = new JSONObject(result).getJSONObject("GetPushListResult");
				cResult.setIsOk(jsonObject.getString("IsOK"));
				cResult.setMsg(jsonObject.getString("Msg"));
				JSONArray jsonArray = jsonObject.getJSONArray("OrderList");
				List<FoodSpec> items = new ArrayList<FoodSpec>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jobj = (JSONObject)jsonArray.get(i);
					FoodSpec spec = new FoodSpec();
					spec.setCode(jobj.getString("OrderNO"));
					spec.setLabel(jobj.getString("Text"));
					
					items.add(spec);
				}
				
				cResult.setItems(items);
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cResult;
	}

	
	
	/**
	 * 返回主页面信息
	 * @param url
	 * @return
	 */
	public GetFiredInfoResult getMainPageInfo(String url){
		GetFiredInfoResult result = null;
		String response = requestServer(url);
		if(response!=null){
			result = new GetFiredInfoResult();
			try {
				JSONObject jsonObject = new JSONObject(response).getJSONObject("GetMainPageInfoResult");
				result.setIsOk(jsonObject.getString("IsOK"));
				result.setMsg(jsonObject.getString("Msg"));
				result.setBtn_text(jsonObject.getString("Button_Text"));
				result.setContent_url(jsonObject.getString("Content_URL"));
				result.setHasPaScreen(jsonObject.getString("HasPaScreen"));
				result.setId(jsonObject.getString("ID"));
				result.setIsSigned(jsonObject.getString("IsSign"));
				result.setIsSignedClause(jsonObject.getString("IsSignClause"));
				result.setIsSignedReward(jsonObject.getString("IsSignReward"));
				result.setShowTitle(jsonObject.getString("ShowTitle"));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	
	/**
	 * This catches Exception, not only JSONException, so any runtime failure during parsing also
	 * yields a possibly empty result instead of propagating.
	 */
	public CommonResult signPaScreen2(String url){
		String result = requestServer(url);
		CommonResult paResult = null;
		if(result!=null){
			paResult=new CommonResult();
			try{
				JSONObject jsonObject = new JSONObject(result).getJSONObject("SignPaScreenResult");
				paResult.setIsOk(jsonObject.getString("IsOK"));
				paResult.setMsg(jsonObject.getString("Msg"));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return paResult;
	}

	
	/**
	 * 获取任务短信内容
	 * @param orderNo
	 * @param empNo
	 * @param toTel
	 * @return
	 */
	public CommonResult getMsg(String orderNo,String empNo,String toTel){
		CommonResult result = null;
		// The format string needs three %s slots taking orderNo, empNo and toTel in that order.
		// None may be null: encode throws before the try block. The one-argument encode uses the
		// platform default charset.
		String url = String.format(new UrlConfig().getMsgUrl,URLEncoder.encode(orderNo),URLEncoder.encode(empNo),URLEncoder.encode(toTel));
		String response = requestServer(url);
		if(response!=null){
			result = new CommonResult();
			try {
				JSONObject jsonObject = new JSONObject(response).getJSONObject("GetMsgResult");
				result.setIsOk(jsonObject.getString("IsOK"));
				result.setMsg(jsonObject.getString("Msg"));
				result.setNextAction(jsonObject.getString("NextAction"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	/**
	 * get runner list.
	 * @param urlstring shops web service url.
	 * @return
	 */
	public CResult getRunner(String urlstring) {
		String response = requestServer(urlstring);
		CResult result = null;
		if(response!=null){
			result = new CResult();
			try {
				JSONObject jsonObject = new JSONObject(response).getJSONObject("GetRunnerResult");
				result.setIsOk(jsonObject.getString("IsOK"));
				result.setMsg(jsonObject.getString("Msg"));
				JSONArray jsonArray = jsonObject.getJSONArray("List");
				List<FoodSpec> items = new ArrayList<FoodSpec>();
				for (int i = 0; i < jsonArray.length(); i++) {
					// jsonObject is reused for each list item. After the loop it no longer points
					// at the wrapper, so any wrapper field must be read before this loop.
					jsonObject = jsonArray.getJSONObject(i);
					FoodSpec runner = new FoodSpec();
					runner.setCode(jsonObject.getString("key"));
					runner.setLabel(jsonObject.getString("value"));
					items.add(runner);
				}
				
				result.setItems(items);
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * cancels a order and returns back the cancel message.
	 * @param url shops web service url for cancel.
	 * @return
	 */
	public CResult cancelOrder(String url) {
		String response = requestServer(url);
		CResult result = null;
		if(response!=null){
			result = new CResult();
			try {
				JSONObject jsonObject = new JSONObject(response).getJSONObject("CancelOrderResult");
				result.setIsOk(jsonObject.getString("IsOK"));
				result.setMsg(jsonObject.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	/**
	 * take the order.
	 * @param urlstring
	 * @return
	 */
	public CResult takeOrder(String urlstring) {
		String response = requestServer(urlstring);
		CResult result = null;
		if(response!=null){
			result = new CResult();
			try {
				JSONObject jsonObject = new JSONObject(response).getJSONObject("TakeOrderResult");
				result.setIsOk(jsonObject.getString("IsOK"));
				result.setMsg(jsonObject.getString("Msg"));
				// The generic pro fields carry Recharge, Bond and PreNO in that order. Callers
				// must read them by position.
				result.setPro1(jsonObject.getString("Recharge"));
				result.setPro2(jsonObject.getString("Bond"));
				result.setPro3(jsonObject.getString("PreNO"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;	
	}

	public CommonResult setOrderStatus(String shopsUrl) {
		String result = requestServer(shopsUrl);
		CommonResult cResult = null;
		if(result!=null){
			cResult = new CommonResult();
			
			try {
				JSONObject jsonObject = new JSONObject(result).getJSONObject("SetOrderStatusResult");
				cResult.setIsOk(jsonObject.getString("IsOK"));
				cResult.setMsg(jsonObject.getString("Msg"));
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cResult;
	}

	/**
	 * 预提交支付
	 * @param url
	 * @return
	 */
	public CommonResult preAddCost(String url) {
		String response = requestServer(url);
		CommonResult result = null;
		if(response!=null){
			result = new CommonResult();
			try {
				JSONObject jsonObject = new JSONObject(response).getJSONObject("PreAddCostResult");
				result.setIsOk(jsonObject.getString("IsOK"));
				result.setMsg(jsonObject.getString("Msg"));
				result.setNextAction(jsonObject.getString("NextAction"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	/**
	 * set new order and get order no.
	 * @param url
	 * @return
	 */
	public CResult setOrder(String url) {
		String response = requestServer(url);
		CResult result = null;
		if(response!=null){
			result = new CResult();
			try {
				JSONObject jsonObject = new JSONObject(response).getJSONObject("SetOrderResult");
				result.setIsOk(jsonObject.getString("IsOK"));
				result.setMsg(jsonObject.getString("Msg"));
				// pro1 carries the newly created order number.
				result.setPro1(jsonObject.getString("OrderNO"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	
	/**
	 * 查询是否已领卡
	 * @param url
	 * @return
	 */
	public CommonResult isReceiveCard(String url){
		String response = requestServer(url);
		CommonResult result = null;
		if(response!=null){
			result = new CommonResult();
			try {
				JSONObject jsonObject = new JSONObject(response).getJSONObject("IsReceiveCardResult");
				result.setIsOk(jsonObject.getString("IsOK"));
				result.setMsg(jsonObject.getString("Msg"));
				result.setNextAction(jsonObject.getString("NextAction"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	/**
	 * set comment of the order .
	 * @param shopsUrl
	 * @return
	 */
	public CommonResult setComment(String shopsUrl) {
		String response = requestServer(shopsUrl);
		CommonResult result = null;
		if(response!=null){
			result = new CommonResult();
			try {
				JSONObject jsonObject = new JSONObject(response).getJSONObject("SetCommentResult");
				result.setIsOk(jsonObject.getString("IsOK"));
				result.setMsg(jsonObject.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	
	/**
	 * 获取验证码
	 * @param url
	 * @return
	 */
	public CResult getAuthCode(String url){
		CResult cResult = null;
		String response = requestServer(url);
		if(response!=null){
			cResult = new CResult();
			try {
				JSONObject jsonObject = new JSONObject(response).getJSONObject("GetAuthCodeResult");
				cResult.setIsOk(jsonObject.getString("IsOK"));
				cResult.setMsg(jsonObject.getString("Msg"));
				cResult.setNextAction(jsonObject.getString("NextAction"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return cResult;
	}

	
	
	/**
	 * 获取新闻地址
	 * @param url
	 * @return
	 */
	public NewsPreUrl getNews(String url){
		NewsPreUrl result = null;
		String response = requestServer(url);
		if(response!=null){
			result = new NewsPreUrl();
			try {
				JSONObject jsonObject = new JSONObject(response).getJSONObject("GetNewsResult");
				result.setIsOk(jsonObject.getString("IsOK"));
				result.setMsg(jsonObject.getString("Msg"));
				result.setDailyNewsUrl(jsonObject.getString("DailyNewsURL"));
				result.setWeeklyViewUrl(jsonObject.getString("WeeklyViewURL"));
				result.setWeeklyViewDetailUrl(jsonObject.getString("WeeklyViewDetailURL"));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	/**
	 * 获取会员中心
	 * @param url
	 * @return
	 */
	public MemberCenterInfo getMemberCenter(String url){
		String result = requestServer(url);
		MemberCenterInfo info=null;
		if(result!=null){
			info=new MemberCenterInfo();
			try {
			    JSONObject jb=new JSONObject(result).getJSONObject("GetMenberCenterResult");
			    info.setIsOk(jb.getString("IsOK"));
			    info.setMsg(jb.getString("Msg"));
			    info.setCardCTN(jb.getString("CardCNT"));
			    info.setCardNo(jb.getString("CardNO"));
			    info.setCoin(jb.getString("Coin"));
			    info.setLevels(jb.getString("Levels"));
			    info.setNextAction(jb.getString("NextAction"));
			    // getString on an array value returns its JSON text. "Rights" is therefore stored
			    // raw here and also parsed item by item below.
			    info.setRights(jb.getString("Rights"));
			    info.setServerIp(jb.getString("SERVER_IP"));
			    info.setVipImg(jb.getString("VipImg"));
			    
			    // Each array element must be an object with a "Content" key. Otherwise the
			    // remaining rights are dropped and setMemberEquityInfos is skipped.
			    JSONArray array=jb.getJSONArray("Rights");
			    List<MemberEquityInfo> memberEuquityInfos=new ArrayList<MemberEquityInfo>();
			    for (int i = 0; i < array.length(); i++) {
			    	JSONObject item = array.getJSONObject(i);
			        MemberEquityInfo memberEquityInfo =new MemberEquityInfo();
			    	memberEquityInfo.setContent(item.getString("Content"));
			    	memberEuquityInfos.add(memberEquityInfo);
				}
			    info.setMemberEquityInfos(memberEuquityInfos);
		    } catch (JSONException e) {
			    e.printStackTrace();
		    }
		}
		return info;
	}

	

	/**
	 * 提交签名
	 * @param url
	 * @return
	 */
	public CommonResult submitSignConfirm(String url){
		CommonResult result = null;
		String response = requestServer(url);
		if(response!=null){
			result = new CommonResult();
			try {
				JSONObject jsonObject = new JSONObject(response).getJSONObject("SubmitSignConfirmResult");
				result.setIsOk(jsonObject.getString("IsOK"));
				result.setMsg(jsonObject.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	

	/**
	 * 设置保证金
	 * @param url
	 * @return
	 */
	public CommonResult setBond(String url){
		CommonResult result = null;
		String response = requestServer(url);
		if(response!=null){
			result = new CommonResult();
			try {
				JSONObject jsonObject = new JSONObject(response).getJSONObject("SetBondResult");
				result.setIsOk(jsonObject.getString("IsOK"));
				result.setMsg(jsonObject.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	
	/**
	 * 发送跑者认证
	 * @param deviceId 设备ID
	 * @param userNo 用户号
	 * @param realName
	 * @param pid
	 * @param pStartDate
	 * @param pEndDate
	 * @param pImage1URL
	 * @param pImage2URL
	 * @param pImage3URL
	 * @return 
	 */
	public CommonResult setRunner(String deviceId, String userNo, String realName , String pid,String pStartDate, String pEndDate, Bitmap pImage1URL, Bitmap pImage2URL, Bitmap pImage3URL){
		CommonResult result = null;
		try {
			// Nothing is sent for a null or empty userNo, and the method returns null.
			if(!TextUtils.isEmpty(userNo)){
				// The request body has two parts. "r" is a header describing the caller and
				// device. "l" is a list of key/value pairs whose keys identify each field to the
				// server.
				JSONObject param = new JSONObject();
				//r
				JSONObject r = new JSONObject();
				r.put("Sys", "2");
				r.put("UserID", "YOUR_USER_ID");
				r.put("Pwd", "YOUR_PASSWORD");
				r.put("AppID", "1");
				r.put("DeviceID", deviceId);
				// The user number is encrypted both in the header and as list entry "00".
				r.put("UserNO", AppUtil.encrypt(userNo));
				param.put("r", r);
				//l
				JSONArray l = new JSONArray();
				
				//UserNO
				JSONObject userNOJO = new JSONObject();
				// Keys "00" to "04" carry encrypted text fields. Keys ending in "P" carry images.
				// Each key is tied to its field, so changing a key changes which field the server
				// receives.
				userNOJO.put("key", "00");
				userNOJO.put("value", AppUtil.encrypt(userNo));
				l.put(userNOJO);
				
				//realName
				JSONObject runnerNameJO = new JSONObject();
				runnerNameJO.put("key", "01");
				runnerNameJO.put("value", AppUtil.encrypt(realName));
				l.put(runnerNameJO);
				
				//pid
				JSONObject pidJO = new JSONObject();
				pidJO.put("key", "02");
				pidJO.put("value", AppUtil.encrypt(pid));
				l.put(pidJO);
				
				//pStartDate
				JSONObject pStartDateJO = new JSONObject();
				pStartDateJO.put("key", "03");
				pStartDateJO.put("value", AppUtil.encrypt(pStartDate));
				l.put(pStartDateJO);
				
				//pEndDate
				JSONObject pEndDateJO = new JSONObject();
				pEndDateJO.put("key", "04");
				pEndDateJO.put("value", AppUtil.encrypt(pEndDate));
				l.put(pEndDateJO);
				
				//pImage1URL
				JSONObject pImageJO = new JSONObject();
				pImageJO.put("key", "05P");
				// Images are sent as JPEG data in Base64 inside the JSON body, so the request size
				// grows with the bitmap size.
				pImageJO.put("value", AppUtil.bitmapToJpegBase64(pImage1URL));
				l.put(pImageJO);
				
				//pImage2URL
				pImageJO = new JSONObject();
				pImageJO.put("key", "06P");
				pImageJO.put("value", AppUtil.bitmapToJpegBase64(pImage2URL));
				l.put(pImageJO);
				
				//pImage3URL
				pImageJO = new JSONObject();
				pImageJO.put("key", "07P");
				pImageJO.put("value", AppUtil.bitmapToJpegBase64(pImage3URL));
				l.put(pImageJO);
				
				param.put("l", l);
				// This overload sends param as the request body instead of only calling the URL.
				String response = requestServer(new UrlConfig().setRunnerUrl, param.toString());
				// An empty response is treated like a failed request, and the method returns null.
				if(response!=null&&!TextUtils.isEmpty(response)){
					result = new CommonResult();
					JSONObject jsonObject;
					jsonObject = new JSONObject(response).getJSONObject("SetRunnerResult");
					result.setIsOk(jsonObject.getString("IsOK"));
					result.setMsg(jsonObject.getString("Msg"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * 网页菜单参数解析
	 * 
	 * @param url
	 */
	public CommonResult parseWebMenuUrl(String url) {
		// A null reply is the only case that returns null. An empty or non-JSON reply makes the
		// JSONObject constructor throw, so an empty bean is returned instead.
		String str = requestServer(url);
		CommonResult mCommonResult = null;
		if (str != null) {
			// The bean is created before parsing. On a JSONException it is returned holding only
			// the fields set before the failing key, and the rest keep their defaults.
			mCommonResult = new CommonResult();
			try {
				// Keys are case-sensitive and must match the reply exactly. A missing wrapper or
				// field key throws JSONException and ends parsing at that point.
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("GetWebMenuURLResult");
				// IsOK and Msg are read first, so a reply that fails on a later key still carries
				// its status and message.
				mCommonResult.setIsOk(jsonObject.getString("IsOK"));
				mCommonResult.setMsg(jsonObject.getString("Msg"));
				// The "URL" value is stored as the next action, not in a url field.
				mCommonResult.setNextAction(jsonObject.getString("URL"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mCommonResult;
	}

	/**
	 * 基本信息参数解析
	 * 
	 * @param url
	 */
	public FactoryBaseInfo parseBaseInfo(String url) {
		String str = requestServer(url);
		FactoryBaseInfo mbaseInfo = null;
		if (str != null) {
			mbaseInfo = new FactoryBaseInfo();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("GetBaseInfoResult");
				mbaseInfo.setIsOk(jsonObject.getString("IsOK"));
				mbaseInfo.setMsg(jsonObject.getString("Msg"));
				mbaseInfo.setFactoryID(jsonObject.getString("FactoryID"));
				mbaseInfo.setPersonalID(jsonObject.getString("PersonalID"));
				// "RPRID" goes to setrPRID, spelled as the bean declares it.
				mbaseInfo.setrPRID(jsonObject.getString("RPRID"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mbaseInfo;
	}

	/**
	 * 选择固定费用业务
	 * 
	 * @param url
	 */
	public RechargeBean parseRechargePhoneBill(String url) {
		String str = requestServer(url);
		RechargeBean rechargeBean = null;
		if (str != null) {
			rechargeBean = new RechargeBean();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("RechargePhoneBillResult");
				rechargeBean.setIsOk(jsonObject.getString("IsOK"));
				rechargeBean.setMsg(jsonObject.getString("Msg"));
				rechargeBean.setFirstTitle(jsonObject.getString("FirstTitle"));
				rechargeBean
						.setSecondTitle(jsonObject.getString("SecondTitle"));
				rechargeBean.setRegion(jsonObject.getString("Region"));
				// A missing "Choice" array leaves the choice list unset. An empty array gives an
				// empty list, not null.
				JSONArray jsonArray = jsonObject.getJSONArray("Choice");
				List<RechargeChoiceBean> choiceList = new ArrayList<RechargeChoiceBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonOB = jsonArray.getJSONObject(i);
					RechargeChoiceBean infoBean = new RechargeChoiceBean();
					infoBean.setCost(jsonOB.getString("Cost"));
					infoBean.setPrice(jsonOB.getString("Price"));
					infoBean.setFavorable(jsonOB.getString("Favorable"));
					infoBean.setId(jsonOB.getString("ID"));
					choiceList.add(infoBean);
				}
				// The list is attached only after every entry parses. One bad entry drops the
				// whole list, not just that entry.
				rechargeBean.setChoiceList(choiceList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rechargeBean;
	}

	/**
	 * 选择固定费用业务（列表）
	 * 
	 * @param url
	 */
	public RechargeBean parseRechargePhoneBillList(String url) {
		String str = requestServer(url);
		RechargeBean rechargeBean = null;
		if (str != null) {
			rechargeBean = new RechargeBean();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("RechargePhoneBillListResult");
				rechargeBean.setIsOk(jsonObject.getString("IsOK"));
				rechargeBean.setMsg(jsonObject.getString("Msg"));
				rechargeBean.setFirstTitle(jsonObject.getString("FirstTitle"));
				rechargeBean
						.setSecondTitle(jsonObject.getString("SecondTitle"));
				rechargeBean.setRegion(jsonObject.getString("Region"));
				// Same shape as parseRechargePhoneBill, but each entry must also carry OrderType
				// and PackageId. If one lacks them, no choice list is set.
				JSONArray jsonArray = jsonObject.getJSONArray("Choice");
				List<RechargeChoiceBean> choiceList = new ArrayList<RechargeChoiceBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonOB = jsonArray.getJSONObject(i);
					RechargeChoiceBean infoBean = new RechargeChoiceBean();
					infoBean.setCost(jsonOB.getString("Cost"));
					infoBean.setPrice(jsonOB.getString("Price"));
					infoBean.setFavorable(jsonOB.getString("Favorable"));
					infoBean.setId(jsonOB.getString("ID"));
					infoBean.setOrderType(jsonOB.getString("OrderType"));
					infoBean.setPackageId(jsonOB.getString("PackageId"));
					choiceList.add(infoBean);
				}
				rechargeBean.setChoiceList(choiceList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rechargeBean;
	}

	/**
	 * DDM兑换列表
	 * 
	 * @param url
	 */
	public RechargeChangeBean parseDdmExchangeList(String url) {
		String str = requestServer(url);
		RechargeChangeBean changeBean = null;
		if (str != null) {
			changeBean = new RechargeChangeBean();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("GetDDMExchangeListResult");
				changeBean.setIsOk(jsonObject.getString("IsOK"));
				changeBean.setMsg(jsonObject.getString("Msg"));
				changeBean.setLinkTo(jsonObject.getString("LinkTo"));
				changeBean.setTitle(jsonObject.getString("Title"));
				// The loop below needs all five keys on every entry. If any is missing, changeBean
				// keeps no list at all.
				JSONArray jsonArray = jsonObject.getJSONArray("List");
				List<RechargeChangeListBean> changeList = new ArrayList<RechargeChangeListBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonOB = jsonArray.getJSONObject(i);
					RechargeChangeListBean listBean = new RechargeChangeListBean();
					listBean.setConnectUrl(jsonOB.getString("ConnectUrl"));
					listBean.setDdm(jsonOB.getString("DDM"));
					listBean.setDdmId(jsonOB.getString("DDMID"));
					listBean.setImg(jsonOB.getString("Img"));
					listBean.setTitle(jsonOB.getString("Title"));
					changeList.add(listBean);
				}
				changeBean.setList(changeList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return changeBean;
	}

	/**
	 * 可购买列表
	 * 
	 * @param url
	 */
	public RechargeSaleBean parseFoxSaleList(String url) {
		String str = requestServer(url);
		RechargeSaleBean saleBean = null;
		if (str != null) {
			saleBean = new RechargeSaleBean();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("GetFoxSaleListResult");
				saleBean.setIsOk(jsonObject.getString("IsOK"));
				saleBean.setMsg(jsonObject.getString("Msg"));
				saleBean.setImg(jsonObject.getString("Img"));
				saleBean.setUrl(jsonObject.getString("Url"));
				// Img and Url are read before the array, so they survive a failure inside the
				// list.
				JSONArray jsonArray = jsonObject.getJSONArray("List");
				List<RechargeSaleListBean> saleList = new ArrayList<RechargeSaleListBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonOB = jsonArray.getJSONObject(i);
					RechargeSaleListBean infoBean = new RechargeSaleListBean();
					infoBean.setConnectUrl(jsonOB.getString("ConnectUrl"));
					infoBean.setSaleId(jsonOB.getString("SaleID"));
					infoBean.setLinkUrl(jsonOB.getString("LinkUrl"));
					infoBean.setImg(jsonOB.getString("Img"));
					infoBean.setTitle(jsonOB.getString("Title"));
					saleList.add(infoBean);
				}
				saleBean.setList(saleList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return saleBean;
	}

	/**
	 * 选择流量业务
	 * 
	 * @param url
	 */
	public RechargeBean parseRechargePhoneData(String url) {
		String str = requestServer(url);
		RechargeBean rechargeBean = null;
		if (str != null) {
			rechargeBean = new RechargeBean();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("RechargePhoneDataResult");
				rechargeBean.setIsOk(jsonObject.getString("IsOK"));
				rechargeBean.setMsg(jsonObject.getString("Msg"));
				// PHONE_DESC is set before DataItem is read, so it is kept even if the items fail
				// to parse.
				rechargeBean.setPhoneDesc(jsonObject.getString("PHONE_DESC"));
				JSONArray jsonArray = jsonObject.getJSONArray("DataItem");
				List<RechargeFlowBean> flowList = new ArrayList<RechargeFlowBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonOB = jsonArray.getJSONObject(i);
					RechargeFlowBean recBean = new RechargeFlowBean();
					// The field names differ from the reply keys here. RUNOFF goes to setPrice,
					// and in the inner loop PRICE goes to setCost and RUNOFF_AREA to setRegion.
					recBean.setPrice(jsonOB.getString("RUNOFF"));
					// Each data item needs its own PriceList array. If one is missing, the whole
					// flow list is dropped.
					JSONArray jsonAR = jsonOB.getJSONArray("PriceList");
					List<PriceBean> priceList = new ArrayList<PriceBean>();
					for (int j = 0; j < jsonAR.length(); j++) {
						JSONObject jsonObj = jsonAR.getJSONObject(j);
						PriceBean bean = new PriceBean();
						bean.setCost(jsonObj.getString("PRICE"));
						bean.setFavorable(jsonObj.getString("Favorable"));
						bean.setId(jsonObj.getString("ID"));
						bean.setRuleDesc(jsonObj.getString("RULE_DESC"));
						bean.setRegion(jsonObj.getString("RUNOFF_AREA"));
						priceList.add(bean);
					}
					// The inner price list is attached before the item is added, so every added
					// item already has its full list.
					recBean.setPriceList(priceList);
					flowList.add(recBean);
				}
				// Set only when every item and every price entry parsed; otherwise the flow list
				// stays unset.
				rechargeBean.setFlowList(flowList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rechargeBean;
	}

	/**
	 * 选择流量业务（含订单类型与套餐）
	 * 
	 * @param url
	 */
	public RechargeBean parseRechargePhoneDataDetailed(String url) {
		// Reads the same "RechargePhoneDataResult" wrapper as parseRechargePhoneData and maps it
		// the same way. Each price entry must also hold OrderType and PackageId.
		String str = requestServer(url);
		RechargeBean rechargeBean = null;
		if (str != null) {
			rechargeBean = new RechargeBean();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("RechargePhoneDataResult");
				rechargeBean.setIsOk(jsonObject.getString("IsOK"));
				rechargeBean.setMsg(jsonObject.getString("Msg"));
				rechargeBean.setPhoneDesc(jsonObject.getString("PHONE_DESC"));
				JSONArray jsonArray = jsonObject.getJSONArray("DataItem");
				List<RechargeFlowBean> flowList = new ArrayList<RechargeFlowBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonOB = jsonArray.getJSONObject(i);
					RechargeFlowBean recBean = new RechargeFlowBean();
					recBean.setPrice(jsonOB.getString("RUNOFF"));
					JSONArray jsonAR = jsonOB.getJSONArray("PriceList");
					List<PriceBean> priceList = new ArrayList<PriceBean>();
					for (int j = 0; j < jsonAR.length(); j++) {
						JSONObject jsonObj = jsonAR.getJSONObject(j);
						PriceBean bean = new PriceBean();
						bean.setCost(jsonObj.getString("PRICE"));
						bean.setFavorable(jsonObj.getString("Favorable"));
						bean.setId(jsonObj.getString("ID"));
						bean.setRuleDesc(jsonObj.getString("RULE_DESC"));
						bean.setRegion(jsonObj.getString("RUNOFF_AREA"));
						// These two keys are required here. A reply without them yields no flow
						// list from this method, though parseRechargePhoneData would parse it.
						bean.setOrderType(jsonObj.getString("OrderType"));
						bean.setPackageId(jsonObj.getString("PackageId"));
						priceList.add(bean);
					}
					recBean.setPriceList(priceList);
					flowList.add(recBean);
				}
				rechargeBean.setFlowList(flowList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rechargeBean;
	}

	/**
	 * 充值记录
	 * 
	 * @param url
	 */
	public RechargeBean parseRechargePhoneList(String url) {
		// Same structure as parseRechargeRecordList. Only the wrapper key
		// "GetRechargePhoneListResult" differs.
		String str = requestServer(url);
		RechargeBean rechargeBean = null;
		if (str != null) {
			rechargeBean = new RechargeBean();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("GetRechargePhoneListResult");
				rechargeBean.setIsOk(jsonObject.getString("IsOK"));
				rechargeBean.setMsg(jsonObject.getString("Msg"));
				JSONArray jsonArray = jsonObject.getJSONArray("DateList");
				List<RechargeRecordListBean> listBean = new ArrayList<RechargeRecordListBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonOB = jsonArray.getJSONObject(i);
					RechargeRecordListBean bean = new RechargeRecordListBean();
					// "Addmonth", "Histroy" and "Paycost" must keep this exact spelling and case
					// to match the reply keys.
					bean.setAddMonth(jsonOB.getString("Addmonth"));
					// Each month entry must have a "Histroy" array. An empty one gives that month
					// an empty record list.
					JSONArray jsArray = jsonOB.getJSONArray("Histroy");
					List<RechargeRecordItemBean> recordList = new ArrayList<RechargeRecordItemBean>();
					for (int j = 0; j < jsArray.length(); j++) {
						JSONObject jsonObj = jsArray.getJSONObject(j);
						RechargeRecordItemBean itemBean = new RechargeRecordItemBean();
						itemBean.setAddDay(jsonObj.getString("AddDay"));
						itemBean.setAddWeeks(jsonObj.getString("AddWeeks"));
						itemBean.setDesc(jsonObj.getString("Desc"));
						itemBean.setImgUrl(jsonObj.getString("ImgUrl"));
						itemBean.setPayCost(jsonObj.getString("Paycost"));
						itemBean.setStatus(jsonObj.getString("Status"));
						recordList.add(itemBean);
					}
					bean.setRecordList(recordList);
					listBean.add(bean);
				}
				// Set only when all months and their records parsed; otherwise the record list
				// stays unset.
				rechargeBean.setRecordList(listBean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rechargeBean;
	}

	/**
	 * 充值记录
	 * 
	 * @param url
	 */
	public RechargeBean parseRechargeRecordList(String url) {
		// Same parsing as parseRechargePhoneList, read from the "GetRechargeRecordListResult"
		// wrapper.
		String str = requestServer(url);
		RechargeBean rechargeBean = null;
		if (str != null) {
			rechargeBean = new RechargeBean();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("GetRechargeRecordListResult");
				rechargeBean.setIsOk(jsonObject.getString("IsOK"));
				rechargeBean.setMsg(jsonObject.getString("Msg"));
				JSONArray jsonArray = jsonObject.getJSONArray("DateList");
				List<RechargeRecordListBean> listBean = new ArrayList<RechargeRecordListBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonOB = jsonArray.getJSONObject(i);
					RechargeRecordListBean bean = new RechargeRecordListBean();
					bean.setAddMonth(jsonOB.getString("Addmonth"));
					JSONArray jsArray = jsonOB.getJSONArray("Histroy");
					List<RechargeRecordItemBean> recordList = new ArrayList<RechargeRecordItemBean>();
					for (int j = 0; j < jsArray.length(); j++) {
						JSONObject jsonObj = jsArray.getJSONObject(j);
						RechargeRecordItemBean itemBean = new RechargeRecordItemBean();
						itemBean.setAddDay(jsonObj.getString("AddDay"));
						itemBean.setAddWeeks(jsonObj.getString("AddWeeks"));
						itemBean.setDesc(jsonObj.getString("Desc"));
						itemBean.setImgUrl(jsonObj.getString("ImgUrl"));
						itemBean.setPayCost(jsonObj.getString("Paycost"));
						itemBean.setStatus(jsonObj.getString("Status"));
						recordList.add(itemBean);
					}
					bean.setRecordList(recordList);
					listBean.add(bean);
				}
				rechargeBean.setRecordList(listBean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rechargeBean;
	}

	/**
	 * DDM信息
	 * 
	 * @param url
	 */
	public RechargeNoteInfoBean parseDdmInfo(String url) {
		String str = requestServer(url);
		// Every field below is required. The first missing one leaves it and all later fields
		// unset.
		RechargeNoteInfoBean bean = null;
		if (str != null) {
			bean = new RechargeNoteInfoBean();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("GetDDMInfoResult");
				bean.setIsOk(jsonObject.getString("IsOK"));
				bean.setMsg(jsonObject.getString("Msg"));
				bean.setDdm(jsonObject.getString("DDM"));
				bean.setDdmLevel(jsonObject.getString("DDMLevel"));
				bean.setNickName(jsonObject.getString("NickName"));
				bean.setPhoto(jsonObject.getString("Photo"));
				bean.setIntegralDesc(jsonObject.getString("IntegralDesc"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * DDM兑换记录
	 * 
	 * @param url
	 */
	public RechargeNoteInfoBean parseDdmExchangeHistory(String url) {
		// Reuses RechargeNoteInfoBean, but fills only IsOK, Msg and the month list. The DDM and
		// profile fields stay at their defaults.
		String str = requestServer(url);
		RechargeNoteInfoBean bean = null;
		if (str != null) {
			bean = new RechargeNoteInfoBean();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("GetDDMExchangeHistoryResult");
				bean.setIsOk(jsonObject.getString("IsOK"));
				bean.setMsg(jsonObject.getString("Msg"));
				JSONArray jsonArray = jsonObject.getJSONArray("List");
				List<RechargeNoteRight> listRight = new ArrayList<RechargeNoteRight>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonOB = jsonArray.getJSONObject(i);
					RechargeNoteRight infoBean = new RechargeNoteRight();
					infoBean.setAddMonth(jsonOB.getString("Addmonth"));
					// Grouped by month like the recharge records. The key is spelled "Histroy" as
					// in the reply.
					JSONArray jsArray = jsonOB.getJSONArray("Histroy");
					List<RechargeNoteRightBean> list = new ArrayList<RechargeNoteRightBean>();
					for (int j = 0; j < jsArray.length(); j++) {
						JSONObject jsonObj = jsArray.getJSONObject(j);
						RechargeNoteRightBean listBean = new RechargeNoteRightBean();
						listBean.setCode(jsonObj.getString("Code"));
						listBean.setDdm(jsonObj.getString("DDM"));
						listBean.setState(jsonObj.getString("State"));
						listBean.setTime(jsonObj.getString("Time"));
						listBean.setTitle(jsonObj.getString("Title"));
						list.add(listBean);
					}
					infoBean.setListRight(list);
					listRight.add(infoBean);
				}
				// Attached only after all months parse. A bad record in any month leaves bean
				// without a list.
				bean.setList(listRight);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * 在线支付流量账户充值请求
	 * 
	 * @param url
	 */
	public RechargeBean parseInsertRechargePhoneData(String url) {
		String str = requestServer(url);
		RechargeBean rechargeBean = null;
		if (str != null) {
			rechargeBean = new RechargeBean();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("InsertRechargePhoneDataResult");
				rechargeBean.setIsOk(jsonObject.getString("IsOK"));
				rechargeBean.setMsg(jsonObject.getString("Msg"));
				// The reply key "Price" is stored as the order price, not in the choice-level
				// price field.
				rechargeBean.setOrderId(jsonObject.getString("OrderID"));
				rechargeBean.setOrderDesc(jsonObject.getString("OrderDesc"));
				rechargeBean.setOrderPrice(jsonObject.getString("Price"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rechargeBean;
	}

	/**
	 * 在线支付固定费用账户充值请求
	 * 
	 * @param url
	 */
	public RechargeBean parseInsertRechargePhoneBill(String url) {
		String str = requestServer(url);
		RechargeBean rechargeBean = null;
		if (str != null) {
			rechargeBean = new RechargeBean();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("InsertRechargePhoneBillResult");
				rechargeBean.setIsOk(jsonObject.getString("IsOK"));
				rechargeBean.setMsg(jsonObject.getString("Msg"));
				// Same fields as parseInsertRechargePhoneData, read from the
				// "InsertRechargePhoneBillResult" wrapper.
				rechargeBean.setOrderId(jsonObject.getString("OrderID"));
				rechargeBean.setOrderDesc(jsonObject.getString("OrderDesc"));
				rechargeBean.setOrderPrice(jsonObject.getString("Price"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rechargeBean;
	}

	/**
	 * 在线充值部分Payment提交内容的请求
	 * 
	 * @param url
	 */
	public RechargeBean02 parseInsertRechargePhoneOrFlowFare(String url) {
		String str = requestServer(url);
		RechargeBean02 rechargeBean = null;
		if (str != null) {
			rechargeBean = new RechargeBean02();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("InsertRechargePhoneOrFlowFareResult");
				// After IsOK and Msg, every key is lower case, so "amount" and "Amount" are
				// different keys. The fields are read in this order, so a missing key leaves it
				// and every later field unset.
				rechargeBean.setIsOk(jsonObject.getString("IsOK"));
				rechargeBean.setMsg(jsonObject.getString("Msg"));
				rechargeBean.setNextAction(jsonObject.getString("NextAction"));
				rechargeBean.setAmount(jsonObject.getString("amount"));
				rechargeBean.setCellphone(jsonObject.getString("cellphone"));
				rechargeBean.setChargestatus(jsonObject
						.getString("chargestatus"));
				rechargeBean.setOrderid(jsonObject.getString("orderid"));
				rechargeBean.setOrdertime(jsonObject.getString("ordertime"));
				rechargeBean.setOrdertype(jsonObject.getString("ordertype"));
				rechargeBean.setPackageid(jsonObject.getString("packageid"));
				rechargeBean.setRemark(jsonObject.getString("remark"));
				rechargeBean.setReturnurl(jsonObject.getString("returnurl"));
				rechargeBean.setVol(jsonObject.getString("vol"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rechargeBean;
	}

	/**
	 * 修改充值状态请求-话费
	 * 
	 * @param url
	 */
	public RechargeBean parseUpdateRechargePhoneOrder(String url) {
		String str = requestServer(url);
		RechargeBean rechargeBean = null;
		if (str != null) {
			rechargeBean = new RechargeBean();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("UpdateRechargePhoneOrderResult");
				// Only the status and message are read. The bean's other fields stay at their
				// defaults.
				rechargeBean.setIsOk(jsonObject.getString("IsOK"));
				rechargeBean.setMsg(jsonObject.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rechargeBean;
	}

	/**
	 * 修改充值状态请求-流量
	 * 
	 * @param url
	 */
	public RechargeBean parseUpdateRechargeDataOrder(String url) {
		String str = requestServer(url);
		RechargeBean rechargeBean = null;
		if (str != null) {
			rechargeBean = new RechargeBean();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("UpdateRechargeDataOrderResult");
				// Same as parseUpdateRechargePhoneOrder, read from the
				// "UpdateRechargeDataOrderResult" wrapper.
				rechargeBean.setIsOk(jsonObject.getString("IsOK"));
				rechargeBean.setMsg(jsonObject.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rechargeBean;
	}

	/**
	 * Parses the InsertPayInfoResult reply: status, message and the next URL.
	 */
	public RechargeBean parseInsertPayInfo(String url) {
		String str = requestServer(url);
		RechargeBean rechargeBean = null;
		if (str != null) {
			rechargeBean = new RechargeBean();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("InsertPayInfoResult");
				rechargeBean.setIsOk(jsonObject.getString("IsOK"));
				rechargeBean.setMsg(jsonObject.getString("Msg"));
				// The "NextAction" value is stored as the url, unlike parseWebMenuUrl, which maps
				// "URL" to the next action.
				rechargeBean.setUrl(jsonObject.getString("NextAction"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rechargeBean;
	}

	/**
	 * 解析工作计划汇总
	 */
	public WorkPlanResult parseWorkPlan2(String address)
	{
		// Returns null when the fetch gives null or the wrapper object cannot be read.
		String requestServer = requestServer(address);
		WorkPlanResult bean = null;
		if (requestServer != null)
		{
			try
			{
				// The bean is created only after this lookup, so an unparseable body or a missing
				// GetWorkPlan2Result leaves the result null.
				JSONObject result_list = new JSONObject(requestServer).getJSONObject("GetWorkPlan2Result");

				// From here on, a missing key throws partway through. The caller then gets a bean
				// with only the earlier fields set and no level list.
				bean = new WorkPlanResult();
				bean.setIsOk(result_list.getString("IsOK"));
				bean.setMsg(result_list.getString("Msg"));
				bean.setCommittee(result_list.getString("Committee"));
				bean.setEmpName(result_list.getString("EmpName"));
				bean.setPostLevel(result_list.getString("PostLevel"));
				bean.setPostRank(result_list.getString("PostRank"));
				bean.setRemark(result_list.getString("Remark"));
				JSONArray planPostLevelSumList = result_list.getJSONArray("PlanPostLevelSumList");
				List<PlanPostLevelList> planPostLevelList_list = new ArrayList<PlanPostLevelList>();
				for (int i = 0; i < planPostLevelSumList.length(); i++)
				{
					JSONObject PlanPostLevelSumList = planPostLevelSumList.getJSONObject(i);
					PlanPostLevelList planPostLevelList = new PlanPostLevelList();
					planPostLevelList.setActualCourse(PlanPostLevelSumList.getString("ActualCourse"));
					planPostLevelList.setPlanCourse(PlanPostLevelSumList.getString("PlanCourse"));
					planPostLevelList.setPostLevel(PlanPostLevelSumList.getString("PostLevel"));
					planPostLevelList.setCourseRate(PlanPostLevelSumList.getString("CourseRate"));
					planPostLevelList_list.add(planPostLevelList);
				}
				// The list is attached only after every entry parses, so one bad entry drops the
				// whole list.
				bean.setPlanPostLevelList(planPostLevelList_list);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}

		}

		return bean;
	}

	/**
	 * 解析工作计划
	 */
	public WorkPlanResult parseWorkPlan(String address)
	{
		// This reads three levels: post level, then course class, then course. Each level keeps
		// its children under the key "List".
		String requestServer = requestServer(address);
		WorkPlanResult bean = null;
		if (requestServer != null)
		{
			try
			{

				// As in parseWorkPlan2, a missing GetWorkPlanResult leaves the result null.
				JSONObject result_list = new JSONObject(requestServer).getJSONObject("GetWorkPlanResult");

				bean = new WorkPlanResult();
				bean.setIsOk(result_list.getString("IsOK"));
				bean.setMsg(result_list.getString("Msg"));
				JSONArray planPostLevelList = result_list.getJSONArray("PlanPostLevelList");

				List<PlanPostLevelList> planPostLevelList_list = new ArrayList<PlanPostLevelList>();

				for (int i = 0; i < planPostLevelList.length(); i++)
				{
					JSONObject jsonObject_CourseInfoList = planPostLevelList.getJSONObject(i);

					PlanPostLevelList planPostLevelBean = new PlanPostLevelList();
					planPostLevelBean.setPostLevel(jsonObject_CourseInfoList.getString("PostLevel"));

					JSONArray List_CourseInfo = jsonObject_CourseInfoList.getJSONArray("List");

					List<CourseInfoList> courseInfoList_list = new ArrayList<CourseInfoList>();

					for (int j = 0; j < List_CourseInfo.length(); j++)
					{

						JSONObject jsonObject_CourseInfo = List_CourseInfo.getJSONObject(j);

						CourseInfoList courseInfoList = new CourseInfoList();
						courseInfoList.setClassType(jsonObject_CourseInfo.getString("ClassType"));
						// The JSON key CurCourseRate is stored through setCurManCourseRate.
						courseInfoList.setCurManCourseRate(jsonObject_CourseInfo.getString("CurCourseRate"));
						courseInfoList.setPlanCourseRate(jsonObject_CourseInfo.getString("PlanCourseRate"));

						JSONArray List_CourseList = jsonObject_CourseInfo.getJSONArray("List");

						List<CourseDetailList> courseDetailList_list = new ArrayList<CourseDetailList>();

						for (int k = 0; k < List_CourseList.length(); k++)
						{

							JSONObject jsonObject_CourseList = List_CourseList.getJSONObject(k);
							CourseDetailList courseDetailList = new CourseDetailList();
							courseDetailList.setCourseDate(jsonObject_CourseList.getString("CourseDate"));
							courseDetailList.setCourseName(jsonObject_CourseList.getString("CourseName"));
							courseDetailList.setResource(jsonObject_CourseList.getString("Resource"));
							courseDetailList.setStudyFlag(jsonObject_CourseList.getString("StudyFlag"));
							courseDetailList.setCourseHours(jsonObject_CourseList.getString("CourseHours"));
							courseDetailList.setCourseTeacher(jsonObject_CourseList.getString("CourseTeacher"));
							courseDetailList.setCourseIntro(jsonObject_CourseList.getString("CourseIntro"));
							courseDetailList.setScore(jsonObject_CourseList.getString("Score"));
							courseDetailList_list.add(courseDetailList);
						}
						// The inner lists are attached only after their loops finish, so a failing
						// course leaves its class and everything above it unattached.
						courseInfoList.setCourseDetailList(courseDetailList_list);
						courseInfoList_list.add(courseInfoList);
					}
					planPostLevelBean.setCourseInfoList(courseInfoList_list);
					planPostLevelList_list.add(planPostLevelBean);
				}

				bean.setPlanPostLevelList(planPostLevelList_list);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}

		}

		return bean;
	}

	/**
	 * 解析用户信息
	 */
	public UserInfoInit parseUserInfo(String address)
	{
		String requestServer = requestServer(address);
		UserInfoInit bean = null;
		if (requestServer != null)
		{
			// The bean is created before parsing. An unparseable body or a missing
			// GetInfoByUidResult therefore returns a non-null bean with none of these fields set.
			bean = new UserInfoInit();
			try
			{
				JSONObject summaryObject = new JSONObject(requestServer);
				JSONObject jsonObject = summaryObject.getJSONObject("GetInfoByUidResult");
				bean.setIsOk(jsonObject.getString("IsOK"));
				bean.setMsg(jsonObject.getString("Msg"));
				bean.setUserName(jsonObject.getString("UserName"));
				bean.setUserNO(jsonObject.getString("UserNO"));
				bean.setUid(jsonObject.getString("Uid"));
				bean.setRoleId(jsonObject.getString("RoleID"));
				bean.setTel(jsonObject.getString("Telephone"));
				bean.setiDCard(jsonObject.getString("IDCard"));
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * 解析专业专长信息
	 */
	public MajorGroup parseSpecSkillList(String address)
	{
		MajorGroup group=null;
		String responseString = requestServer(address);
		if (responseString == null)
			return group;
		try
		{
			group = new MajorGroup();
			JSONObject jSummaryObject = new JSONObject(responseString);
			JSONObject jContentObject = jSummaryObject.getJSONObject("GetSpecSkillListResult");
			// IsOK, Msg and URL are kept in name, code and description. The status check below
			// reads name back.
			group.setName(jContentObject.getString("IsOK"));
			group.setCode(jContentObject.getString("Msg"));
			group.setDescription(jContentObject.getString("URL"));
			
			// Any status other than "1" returns the status-only group without majorFields.
			// PersonalInformation is not read in that case, so it may be absent.
			if (group.getName() == null || !group.getName().equals("1")) {
				return group;
			}

			JSONArray jListArray = jContentObject.getJSONArray("PersonalInformation");

			List<MajorFieldBean> fields = new ArrayList<MajorFieldBean>();

			for (int i = 0; i < jListArray.length(); i++)
			{
				// The generic InfoID/InfoDesc columns are mapped by position, so the meaning of
				// each key comes from the setter it feeds.
				JSONObject jobj = jListArray.getJSONObject(i);
				MajorFieldBean bean = new MajorFieldBean();
				bean.setId(jobj.getString("ID"));
				bean.setMajorCateId(jobj.getString("InfoID1"));
				bean.setMajorCategory(jobj.getString("InfoDesc1"));
				bean.setMajorNameId(jobj.getString("InfoID2"));
				bean.setMajorName(jobj.getString("InfoDesc2"));
				bean.setMajorDescId(jobj.getString("InfoID3"));
				bean.setMajorDesc(jobj.getString("InfoDesc3"));

				fields.add(bean);
			}
			
			group.setMajorFields(fields);
			
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return group;
	}

	
	/**
	 * 解析基础编码信息
	 */
	public WorkInfoSection parseBaseCode(String address)
	{
		WorkInfoSection section=null;
		String responseString = requestServer(address);
		if (responseString == null)
			return section;
		try
		{
			section = new WorkInfoSection();
			JSONObject jSummaryObject = new JSONObject(responseString);
			JSONObject jContentObject = jSummaryObject.getJSONObject("GetBaseCodeResult");
			// IsOK and Msg go into name and code, and name drives the early return below.
			section.setName(jContentObject.getString("IsOK"));
			section.setCode(jContentObject.getString("Msg"));
			// When the status is not "1", the section is returned without items and commoncode is
			// not read.
			if(section.getName()==null||!section.getName().equals("1"))
				return section;

			List<EnrollItem> items=new ArrayList<EnrollItem>();
			JSONArray jArray = jContentObject.getJSONArray("commoncode");
			for (int i = 0; i < jArray.length(); i++)
			{
				// Each commoncode entry becomes one item. TypeValue and ParentValue go on the
				// item, and Value and Text go on its detail.
				EnrollItem item=new EnrollItem();
				ActivityEnrollItemDetail detail=new ActivityEnrollItemDetail();
				JSONObject jobj = jArray.getJSONObject(i);
				item.setName(jobj.getString("TypeValue"));
				item.setCode(jobj.getString("ParentValue"));
				detail.setId(jobj.getString("Value"));
				detail.setItem_name(jobj.getString("Text"));
				item.setDetail(detail);
				items.add(item);
			}
			
			// If any entry fails, the whole item list is left unset.
			section.setItems(items);
			
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return section;
	}

	
	/**
	 * 解析专业证照信息
	 */
	public EnrollGroup parseSpecCertList(String address)
	{
		EnrollGroup group=null;
		String responseString = requestServer(address);
		if (responseString == null)
			return group;
		try
		{
			group = new EnrollGroup();
			JSONObject jSummaryObject = new JSONObject(responseString);
			JSONObject jContentObject = jSummaryObject.getJSONObject("GetSpecCertListResult");
			// IsOK, Msg and URL are stored in name, code and title.
			group.setName(jContentObject.getString("IsOK"));
			group.setCode(jContentObject.getString("Msg"));
			group.setTitle(jContentObject.getString("URL"));
			
			// When the status is not "1", the group is returned without items and
			// PersonalInformation is not read.
			if(group.getName()==null||!group.getName().equals("1"))
				return group;
			
			JSONArray jArray = jContentObject.getJSONArray("PersonalInformation");
			List<EnrollInfo> infos=new ArrayList<EnrollInfo>();

			for (int i = 0; i < jArray.length(); i++)
			{
				JSONObject jobj = jArray.getJSONObject(i);
				EnrollInfo info=new EnrollInfo();
				// The keys are mapped by position: ID becomes the title, and each InfoID/InfoDesc
				// pair fills the next two setters in order.
				info.setTitle(jobj.getString("ID"));
				info.setCode(jobj.getString("InfoID1"));
				info.setCategory(jobj.getString("InfoDesc1"));
				info.setCompany(jobj.getString("InfoID2"));
				info.setDepartment(jobj.getString("InfoDesc2"));
				info.setStartDate(jobj.getString("InfoID3"));
				info.setEndDate(jobj.getString("InfoDesc3"));
				info.setStatus(jobj.getString("InfoID4"));
				info.setRemark(jobj.getString("InfoDesc4"));
				infos.add(info);
			}
			
			group.setItems(infos);
			
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return group;
	}

	
	/**
	 * 解析工作经历信息
	 */
	public WorkExperienceGroup parseWorkLiveList(String address)
	{
		WorkExperienceGroup group=null;
		String responseString = requestServer(address);
		if (responseString == null)
			return group;
		try
		{
			group = new WorkExperienceGroup();
			JSONObject jSummaryObject = new JSONObject(responseString);
			JSONObject jContentObject = jSummaryObject.getJSONObject("GetWorkLiveListResult");
			// The status is kept in a local so the check below does not depend on the group's
			// getters.
			String isOK=jContentObject.getString("IsOK");
			String msg=jContentObject.getString("Msg");
			group.setName(isOK);
			group.setCode(msg);
			group.setDescription(jContentObject.getString("URL"));
			
			// When the status is not "1", the group is returned without experiences and
			// PersonalInformation is not read.
			if(isOK==null||!isOK.equals("1"))
				return group;
			
			JSONArray jArray = jContentObject.getJSONArray("PersonalInformation");
			List<WorkExperienceBean> experiences=new ArrayList<WorkExperienceBean>();

			for (int i = 0; i < jArray.length(); i++)
			{
				JSONObject jobj = jArray.getJSONObject(i);
				WorkExperienceBean experience=new WorkExperienceBean();
				// Only ID and the listed InfoID/InfoDesc keys are read, and each must be present
				// or the whole experience list is dropped.
				experience.setCompanyName(jobj.getString("ID"));
		        experience.setPosition(jobj.getString("InfoDesc1"));
		        experience.setStartDate(jobj.getString("InfoID2"));
		        experience.setEndDate(jobj.getString("InfoDesc2"));
		        experience.setDepartment(jobj.getString("InfoID3"));
		        experience.setJobDescription(jobj.getString("InfoDesc3"));
		        experience.setSupervisor(jobj.getString("InfoDesc4"));
		        experience.setReasonForLeaving(jobj.getString("InfoDesc5"));				
		        experience.setContact(jobj.getString("InfoID6"));
		        experience.setSalary(jobj.getString("InfoDesc6"));
		        experiences.add(experience);
			}
			
			group.setExperiences(experiences);
			
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return group;
	}

	
	// 缺席追踪
	public RemoveNameTrack parseAbsentFormTracking(String address)
	{
		String requestServer = requestServer(address);
		RemoveNameTrack bean = null;
		if (requestServer != null)
		{

			try
			{
				// The bean is created before the wrapper lookup, so an unparseable body returns a
				// non-null bean with nothing set.
				bean = new RemoveNameTrack();
				JSONObject jsonObject = new JSONObject(requestServer).getJSONObject("AbsentFormTrackingResult");
				bean.setIsOK(jsonObject.getString("IsOK"));
				bean.setMsg(jsonObject.getString("Msg"));
				bean.setNextAction(jsonObject.getString("NextAction"));
				bean.setDimissionDate(jsonObject.getString("DimissionDate"));
				bean.setLeaveType(jsonObject.getString("LeaveType"));
				List<RemoveNameTrackItemDetail> AbsentDetails = new ArrayList<RemoveNameTrackItemDetail>();
				JSONArray array_AbsentDetail = jsonObject.getJSONArray("AbsentHourDetail");

				for (int i = 0; i < array_AbsentDetail.length(); i++)
				{
					RemoveNameTrackItemDetail detail = new RemoveNameTrackItemDetail();
					detail.setAbsentDate(array_AbsentDetail.getJSONObject(i).getString("AbsentDate"));
					detail.setAbsentType(array_AbsentDetail.getJSONObject(i).getString("AbsentType"));
					detail.setAbsentHours(array_AbsentDetail.getJSONObject(i).getString("AbsentHours"));
					AbsentDetails.add(detail);
				}

				// AbsentHourDetail is set before SignLog is read. A missing or bad SignLog
				// therefore still leaves the absence details on the bean.
				bean.setAbsentHourDetail(AbsentDetails);
				
				List<RemoveNameTrackItemLog> SignLogs = new ArrayList<RemoveNameTrackItemLog>();
				JSONArray array_SignLogs = jsonObject.getJSONArray("SignLog");

				for (int i = 0; i < array_SignLogs.length(); i++)
				{
					RemoveNameTrackItemLog log = new RemoveNameTrackItemLog();
					// The OPT_TIME, ROUTE_DESC and ROUTE_FLAG values are copied as strings without
					// interpretation.
					log.setOPT_TIME(array_SignLogs.getJSONObject(i).getString("OPT_TIME"));
					log.setROUTE_DESC(array_SignLogs.getJSONObject(i).getString("ROUTE_DESC"));
					log.setROUTE_FLAG(array_SignLogs.getJSONObject(i).getString("ROUTE_FLAG"));
					SignLogs.add(log);
				}
				bean.setSignLog(SignLogs);
				
			} catch (JSONException e)
			{
				e.printStackTrace();
			}

		}

		return bean;

	}

	/**
	 * 获取离职交接信息
	 */
	public ResignationHandover parseDimissionConnectInfo(String address)
	{
		String requestServer = requestServer(address);
		ResignationHandover bean = null;
		if (requestServer != null)
		{
			try
			{
				// The bean is created before the wrapper lookup, so a failed parse returns a
				// non-null bean. This response carries no Msg field here.
				bean = new ResignationHandover();
				JSONObject jsonObject = new JSONObject(requestServer).getJSONObject("GetDimissionConnectInfoResult");
				bean.setIsOK(jsonObject.getString("IsOK"));
				bean.setNextAction(jsonObject.getString("NextAction"));
				bean.setAttendConfirmStatus(jsonObject.getString("AttendConfirmStatus"));
				bean.setDimissionDate(jsonObject.getString("DimissionDate"));
				bean.setDimissionDescURL(jsonObject.getString("DimissionDescURL"));
				bean.setDimissionType(jsonObject.getString("DimissionType"));
				JSONArray array_ItemDescList=jsonObject.getJSONArray("ItemDescList");
				List<ResignationHandoverItem> items=new ArrayList<ResignationHandoverItem>();
				for (int i = 0; i < array_ItemDescList.length(); i++)
				{
					ResignationHandoverItem item = new ResignationHandoverItem();
					item.setItemName(array_ItemDescList.getJSONObject(i).getString("ItemName"));
					item.setItemURL(array_ItemDescList.getJSONObject(i).getString("ItemURL"));
					items.add(item);
				}
				// A single bad ItemDescList entry leaves the item list unset while the header
				// fields stay filled.
				bean.setItemDescList(items);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}

		}

		return bean;

	}

	
	/**
	 * 获取离职考勤信息
	 */
	public ResignationAttendance parseDimiAttendData(String address)
	{
		String requestServer = requestServer(address);
		ResignationAttendance bean = null;
		if (requestServer != null)
		{
			try
			{
				// The bean is created before the wrapper lookup, so a failed parse returns a
				// non-null bean.
				bean = new ResignationAttendance();
				JSONObject jsonObject = new JSONObject(requestServer).getJSONObject("GetDimiAttendDataResult");
				bean.setIsOK(jsonObject.getString("IsOK"));
				bean.setMsg(jsonObject.getString("Msg"));
				bean.setNextAction(jsonObject.getString("NextAction"));
				bean.setConfirmDate(jsonObject.getString("ConfirmDate"));				
				bean.setConfirmStatus(jsonObject.getString("ConfirmStatus"));				
				bean.setEMPNAME(jsonObject.getString("EMPNAME"));
				bean.setEMPNO(jsonObject.getString("EMPNO"));
				
				// Each attendance row is a key/value pair kept in server order.
				JSONArray array_AttendanceData = jsonObject.getJSONArray("AttendanceData");
				List<ResignationAttendanceItem> items=new ArrayList<ResignationAttendanceItem>();
				for (int i = 0; i < array_AttendanceData.length(); i++)
				{
					ResignationAttendanceItem item = new ResignationAttendanceItem();
					item.setItemKey(array_AttendanceData.getJSONObject(i).getString("ItemKey"));
					item.setItemValue(array_AttendanceData.getJSONObject(i).getString("ItemValue"));
					items.add(item);
				}
				bean.setAttendanceData(items);
				
			} catch (JSONException e)
			{
				e.printStackTrace();
			}

		}

		return bean;

	}

	// 问卷调查
	public QuestionnaireSurveyResult parseSurveyList(String address)
	{
		// The result is created up front and replaced with null only when the fetch returns null.
		// A JSON failure still returns this object.
		QuestionnaireSurveyResult Result = new QuestionnaireSurveyResult();
		List<QuestionnaireSurveyInfo> SurveyList = new ArrayList<QuestionnaireSurveyInfo>();
		String requestServer = requestServer(address);
		if (requestServer != null)
		{
			try
			{
				JSONObject jsonObject2 = new JSONObject(requestServer)
						.getJSONObject("GetSurveyListResult");

				Result.setIsOk(jsonObject2.getString("IsOK"));
				Result.setMsg(jsonObject2.getString("Msg"));
				JSONArray surveyList_Array = jsonObject2.getJSONArray("SurveyList");

				// An empty SurveyList yields an empty list, which is distinct from the unset list
				// left after a parse failure.
				for (int i = 0; i < surveyList_Array.length(); i++)
				{
					QuestionnaireSurveyInfo info = new QuestionnaireSurveyInfo();
					JSONObject jSummaryObject = surveyList_Array.getJSONObject(i);
					info.setEmpNumber(jSummaryObject.getString("EmpNum"));
					info.setLinkTo(jSummaryObject.getString("LinkTo"));
					info.setSurveyID(jSummaryObject.getString("SurveyID"));
					info.setSurveyName(jSummaryObject.getString("SurveyName"));
					SurveyList.add(info);

				}
			
				
				// This is reached only if every survey entry parsed, so IsOk and Msg may be set
				// while the list is not.
				Result.setQuestionnaireSurveyInfo_list(SurveyList);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}

		}
		else
		{
			Result = null;
		}
		return Result;
	}

	// 安全卫士类-------------
	public SafeBean parseMenuList2(String url) {
		// A null response yields null. Any other response yields a non-null bean, even if parsing
		// fails at the very first key.
		String resultStr = requestServer(url);
		SafeBean bean = null;
		if (resultStr != null) {
			bean = new SafeBean();

			try {
				JSONObject jsonObject = new JSONObject(resultStr);
				// getJSONObject, getJSONArray and getString all throw on a missing key. One absent
				// field in any parent, child or item therefore ends the parse, and the parent list
				// is never set.
				JSONObject jsonData = jsonObject.getJSONObject("GetMenuListResult");
				bean.setIsOk(jsonData.getString("IsOK"));
				bean.setMsg(jsonData.getString("Msg"));
				JSONArray jsonArray = jsonData.getJSONArray("parentMenu");
				List<SafeParent> parentList = new ArrayList<SafeParent>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject parentObject = jsonArray.getJSONObject(i);
					SafeParent parent = new SafeParent();
					parent.setAndroidClass(AppUtil.loadClass(parentObject.getString("ANDROID_CLASS")));
					parent.setChildType(parentObject.getString("Child_TYPE"));
					parent.setMenuIcon(parentObject.getString("MenuIcon"));
					parent.setMenuName(parentObject.getString("MenuName"));
					parent.setMenuType(parentObject.getString("MenuType"));
					parent.setMenuUrl(parentObject.getString("MenuURL"));
					// Each parent needs both a "childMenu" and a "childList" array. An empty array
					// gives an empty list, but a missing one aborts the whole menu, including
					// parents already parsed.
					JSONArray childMenuArray = parentObject.getJSONArray("childMenu");
					List<SafeChild> childMenuList = new ArrayList<SafeChild>();
					for (int j = 0; j < childMenuArray.length(); j++) {
						JSONObject childObject = childMenuArray.getJSONObject(j);
						SafeChild childBean = new SafeChild();
						childBean.setAndroidClass(AppUtil.loadClass(childObject.getString("ANDROID_CLASS")));
						childBean.setMenuIcon(childObject.getString("MenuIcon"));
						childBean.setMenuName(childObject.getString("MenuName"));
						childBean.setMenuType(childObject.getString("MenuType"));
						childBean.setMenuUrl(childObject.getString("MenuURL"));
						childMenuList.add(childBean);
					}
					parent.setChildMenu(childMenuList);

					JSONArray childListArray = parentObject.getJSONArray("childList");
					List<SafeItem> childList = new ArrayList<SafeItem>();
					for (int j = 0; j < childListArray.length(); j++) {
						JSONObject childListObject = childListArray.getJSONObject(j);
						SafeItem childListBean = new SafeItem();
						childListBean.setDesc(childListObject.getString("DESC"));
						childListBean.setDetailUrl(childListObject.getString("DETAIL_URL"));
						// Counts and flags are kept as strings. getString converts a numeric JSON
						// value to its text, so a count of 12 is stored as "12".
						childListBean.setPraiseCount(childListObject.getString("PRAISE_COUNT"));
						childListBean.setPublishDate(childListObject.getString("PUBLISH_DATE"));
						childListBean.setReadCount(childListObject.getString("READ_COUNT"));
						childListBean.setType(childListObject.getString("TYPE"));
						childListBean.setId(childListObject.getString("ID"));
						childListBean.setIsPraise(childListObject.getString("IS_PRAISE"));
						childListBean.setIsShare(childListObject.getString("IsShare"));
						childListBean.setShareDesc(childListObject.getString("ShareDesc"));
						childListBean.setShareIcon(childListObject.getString("ShareIcon"));
						childListBean.setShareTitle(childListObject.getString("ShareTitle"));
						childList.add(childListBean);
					}
					parent.setChildList(childList);
					parentList.add(parent);
				}
				bean.setParentList(parentList);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * 警员常识列表
	 */
	public PoliceNousBean parseCommonSense(String url) {
		String resultStr = requestServer(url);
		PoliceNousBean bean = null;
		if (resultStr != null) {
			bean = new PoliceNousBean();

			try {
				JSONObject jsonObject = new JSONObject(resultStr);
				// Only the wrapper key differs between response types. The list key is then read
				// from inside that wrapper.
				JSONObject jsonData = jsonObject.getJSONObject("GetCommonSense2Result");
				bean.setIsOk(jsonData.getString("IsOK"));
				bean.setMsg(jsonData.getString("Msg"));

				JSONArray jsonArray = jsonData.getJSONArray("SenseList");
				List<PoliceNousRecord> list = new ArrayList<PoliceNousRecord>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonItem = jsonArray.getJSONObject(i);
					PoliceNousRecord record = new PoliceNousRecord();
					record.setAbstract(jsonItem.getString("ABSTRACT"));
					record.setDetailUrl(jsonItem.getString("DETAIL_URL"));
					record.setPraiseCount(jsonItem.getString("PRAISE_COUNT"));
					record.setPublishDate(jsonItem.getString("PUBLISH_DATE"));
					record.setReadCount(jsonItem.getString("READ_COUNT"));
					record.setSenseType(jsonItem.getString("SENSE_TYPE"));
					record.setId(jsonItem.getString("ID"));
					record.setIsPraise(jsonItem.getString("IS_PRAISE"));
					record.setIsShare(jsonItem.getString("IsShare"));
					record.setShareDesc(jsonItem.getString("ShareDesc"));
					record.setShareIcon(jsonItem.getString("ShareIcon"));
					record.setShareTitle(jsonItem.getString("ShareTitle"));
					list.add(record);
				}
				bean.setList(list);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * 警员常识类型
	 */
	public PoliceNousType parseCommonSenseType(String url) {
		String resultStr = requestServer(url);
		PoliceNousType bean = null;
		if (resultStr != null) {
			bean = new PoliceNousType();

			try {
				JSONObject jsonObject = new JSONObject(resultStr);
				JSONObject jsonData = jsonObject.getJSONObject("GetCommonSenseTypeResult");
				bean.setIsOk(jsonData.getString("IsOK"));
				bean.setMsg(jsonData.getString("Msg"));

				JSONArray jsonArray = jsonData.getJSONArray("TypeList");
				List<PoliceNousTypeItem2> list = new ArrayList<PoliceNousTypeItem2>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonItem = jsonArray.getJSONObject(i);
					PoliceNousTypeItem2 item = new PoliceNousTypeItem2();
					item.setSenseTypeItem(jsonItem.getString("SenseTypeItem"));
					list.add(item);
				}
				bean.setNousTypeList(list);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * 消防宣传信息数据获取类
	 */
	public FirePromotion parseSafetyPromotionType(String url) {
		String resultStr = requestServer(url);
		FirePromotion bean = null;
		if (resultStr != null) {
			bean = new FirePromotion();

			try {
				JSONObject jsonObject = new JSONObject(resultStr);
				JSONObject jsonData = jsonObject.getJSONObject("GetSafetyPromotionTypeResult");
				bean.setIsOk(jsonData.getString("IsOK"));
				bean.setMsg(jsonData.getString("Msg"));

				// The three type parsers share FirePromotion and the same item keys, and differ
				// only in the wrapper key. A change to the item format has to be made in all
				// three.
				JSONArray jsonArray = jsonData.getJSONArray("TypeList");
				List<FirePromotionItem> list = new ArrayList<FirePromotionItem>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonItem = jsonArray.getJSONObject(i);
					FirePromotionItem item = new FirePromotionItem();
					item.setPromotionTypeItem(jsonItem.getString("PromotionTypeItem"));
					item.setPromotionTypeName(jsonItem.getString("PromotionTypeName"));
					list.add(item);
				}
				bean.setList(list);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * 厂区环保类型
	 */
	public FirePromotion parseProEnvironmentType(String url) {
		String resultStr = requestServer(url);
		FirePromotion bean = null;
		if (resultStr != null) {
			bean = new FirePromotion();

			try {
				JSONObject jsonObject = new JSONObject(resultStr);
				JSONObject jsonData = jsonObject.getJSONObject("GetProEnvironmentTypeResult");
				bean.setIsOk(jsonData.getString("IsOK"));
				bean.setMsg(jsonData.getString("Msg"));

				JSONArray jsonArray = jsonData.getJSONArray("TypeList");
				List<FirePromotionItem> list = new ArrayList<FirePromotionItem>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonItem = jsonArray.getJSONObject(i);
					FirePromotionItem item = new FirePromotionItem();
					item.setPromotionTypeItem(jsonItem.getString("PromotionTypeItem"));
					item.setPromotionTypeName(jsonItem.getString("PromotionTypeName"));
					list.add(item);
				}
				bean.setList(list);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * 生产安全类型
	 */
	public FirePromotion parseProSafetyType(String url) {
		String resultStr = requestServer(url);
		FirePromotion bean = null;
		if (resultStr != null) {
			bean = new FirePromotion();

			try {
				JSONObject jsonObject = new JSONObject(resultStr);
				JSONObject jsonData = jsonObject.getJSONObject("GetProSafetyTypeResult");
				bean.setIsOk(jsonData.getString("IsOK"));
				bean.setMsg(jsonData.getString("Msg"));

				JSONArray jsonArray = jsonData.getJSONArray("TypeList");
				List<FirePromotionItem> list = new ArrayList<FirePromotionItem>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonItem = jsonArray.getJSONObject(i);
					FirePromotionItem item = new FirePromotionItem();
					item.setPromotionTypeItem(jsonItem.getString("PromotionTypeItem"));
					item.setPromotionTypeName(jsonItem.getString("PromotionTypeName"));
					list.add(item);
				}
				bean.setList(list);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * 安全出口
	 */
	public FireExitsBean parseSafetyExits(String url) {
		String resultStr = requestServer(url);
		FireExitsBean bean = null;
		if (resultStr != null) {
			bean = new FireExitsBean();

			try {
				JSONObject jsonObject = new JSONObject(resultStr);
				JSONObject jsonData = jsonObject.getJSONObject("GetSafetyExitsResult");
				bean.setIsOk(jsonData.getString("IsOK"));
				bean.setMsg(jsonData.getString("Msg"));

				// Areas nest three levels deep: area, then building, then floor. Only the floor
				// level carries the map URL. Keys are matched exactly as written, so "bulid" and
				// "BulidName" must stay spelled this way.
				JSONArray jsonArray = jsonData.getJSONArray("Area");
				List<FireArea> list = new ArrayList<FireArea>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonItem = jsonArray.getJSONObject(i);
					FireArea item = new FireArea();
					item.setAreaName(jsonItem.getString("AreaName"));
					JSONArray jsonArray2 = jsonItem.getJSONArray("bulid");
					List<FireAreaGroup> list2 = new ArrayList<FireAreaGroup>();
					for (int j = 0; j < jsonArray2.length(); j++) {
						JSONObject jsonItem2 = jsonArray2.getJSONObject(j);
						FireAreaGroup item2 = new FireAreaGroup();
						item2.setBuildName(jsonItem2.getString("BulidName"));
						JSONArray jsonArray3 = jsonItem2.getJSONArray("floor");
						List<FireAreaPoint> list3 = new ArrayList<FireAreaPoint>();
						for (int k = 0; k < jsonArray3.length(); k++) {
							JSONObject jsonItem3 = jsonArray3.getJSONObject(k);
							FireAreaPoint item3 = new FireAreaPoint();
							item3.setFloorName(jsonItem3.getString("FloorName"));
							item3.setSafetyMapUrl(jsonItem3.getString("SAFETY_MAP_URL"));
							list3.add(item3);
						}
						item2.setFloorList(list3);
						list2.add(item2);
					}
					item.setBuildList(list2);
					list.add(item);
				}
				bean.setAreaList(list);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * 生产安全出口
	 */
	public FireExitsBean parseProductSafetyExits(String url) {
		String resultStr = requestServer(url);
		FireExitsBean bean = null;
		if (resultStr != null) {
			bean = new FireExitsBean();

			try {
				JSONObject jsonObject = new JSONObject(resultStr);
				JSONObject jsonData = jsonObject.getJSONObject("GetProductSafetyExitsResult");
				bean.setIsOk(jsonData.getString("IsOK"));
				bean.setMsg(jsonData.getString("Msg"));

				// Same nesting and keys as parseSafetyExits, under a different wrapper key.
				JSONArray jsonArray = jsonData.getJSONArray("Area");
				List<FireArea> list = new ArrayList<FireArea>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonItem = jsonArray.getJSONObject(i);
					FireArea item = new FireArea();
					item.setAreaName(jsonItem.getString("AreaName"));
					JSONArray jsonArray2 = jsonItem.getJSONArray("bulid");
					List<FireAreaGroup> list2 = new ArrayList<FireAreaGroup>();
					for (int j = 0; j < jsonArray2.length(); j++) {
						JSONObject jsonItem2 = jsonArray2.getJSONObject(j);
						FireAreaGroup item2 = new FireAreaGroup();
						item2.setBuildName(jsonItem2.getString("BulidName"));
						JSONArray jsonArray3 = jsonItem2.getJSONArray("floor");
						List<FireAreaPoint> list3 = new ArrayList<FireAreaPoint>();
						for (int k = 0; k < jsonArray3.length(); k++) {
							JSONObject jsonItem3 = jsonArray3.getJSONObject(k);
							FireAreaPoint item3 = new FireAreaPoint();
							item3.setFloorName(jsonItem3.getString("FloorName"));
							item3.setSafetyMapUrl(jsonItem3.getString("SAFETY_MAP_URL"));
							list3.add(item3);
						}
						item2.setFloorList(list3);
						list2.add(item2);
					}
					item.setBuildList(list2);
					list.add(item);
				}
				bean.setAreaList(list);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * 消防宣传
	 */
	public FirePromotionBean parseSafetyPromotion(String url) {
		String resultStr = requestServer(url);
		FirePromotionBean bean = null;
		if (resultStr != null) {
			bean = new FirePromotionBean();

			try {
				JSONObject jsonObject = new JSONObject(resultStr);
				// Item keys here are shared with parseProEnvironment and parseProSafety, except
				// for the type key.
				JSONObject jsonData = jsonObject.getJSONObject("GetSafetyPromotion2Result");
				bean.setIsOk(jsonData.getString("IsOK"));
				bean.setMsg(jsonData.getString("Msg"));

				JSONArray jsonArray = jsonData.getJSONArray("PromotionList");
				List<FirePromotionDetail> list = new ArrayList<FirePromotionDetail>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonItem = jsonArray.getJSONObject(i);
					FirePromotionDetail item = new FirePromotionDetail();
					item.setDetailUrl(jsonItem.getString("DETAIL_URL"));
					item.setIconUrl(jsonItem.getString("ICON_URL"));
					item.setPraiseCount(jsonItem.getString("PRAISE_COUNT"));
					item.setPromotionType(jsonItem.getString("PROMOTION_TYPE"));
					item.setPublishDate(jsonItem.getString("PUBLISH_DATE"));
					item.setReadCount(jsonItem.getString("READ_COUNT"));
					item.setTitle(jsonItem.getString("TITLE"));

					item.setId(jsonItem.getString("ID"));
					item.setIsShare(jsonItem.getString("IsShare"));
					item.setShareDesc(jsonItem.getString("ShareDesc"));
					item.setShareIcon(jsonItem.getString("ShareIcon"));
					item.setShareTitle(jsonItem.getString("ShareTitle"));
					list.add(item);
				}
				bean.setList(list);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * 工厂环保
	 */
	public FirePromotionBean parseProEnvironment(String url) {
		String resultStr = requestServer(url);
		FirePromotionBean bean = null;
		if (resultStr != null) {
			bean = new FirePromotionBean();

			try {
				JSONObject jsonObject = new JSONObject(resultStr);
				JSONObject jsonData = jsonObject.getJSONObject("GetProEnvironmentResult");
				bean.setIsOk(jsonData.getString("IsOK"));
				bean.setMsg(jsonData.getString("Msg"));

				// "ProEvironmentList" is matched exactly as written.
				JSONArray jsonArray = jsonData.getJSONArray("ProEvironmentList");
				List<FirePromotionDetail> list = new ArrayList<FirePromotionDetail>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonItem = jsonArray.getJSONObject(i);
					FirePromotionDetail item = new FirePromotionDetail();
					item.setDetailUrl(jsonItem.getString("DETAIL_URL"));
					item.setIconUrl(jsonItem.getString("ICON_URL"));
					item.setPraiseCount(jsonItem.getString("PRAISE_COUNT"));
					// The type is read from "NOTICE_TYPE", not "PROMOTION_TYPE" as in
					// parseSafetyPromotion, but it lands in the same promotionType field. Readers
					// of the bean see one field for both.
					item.setPromotionType(jsonItem.getString("NOTICE_TYPE"));
					item.setPublishDate(jsonItem.getString("PUBLISH_DATE"));
					item.setReadCount(jsonItem.getString("READ_COUNT"));
					item.setTitle(jsonItem.getString("TITLE"));

					item.setId(jsonItem.getString("ID"));
					item.setIsShare(jsonItem.getString("IsShare"));
					item.setShareDesc(jsonItem.getString("ShareDesc"));
					item.setShareIcon(jsonItem.getString("ShareIcon"));
					item.setShareTitle(jsonItem.getString("ShareTitle"));
					list.add(item);
				}
				bean.setList(list);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * 生产安全
	 */
	public FirePromotionBean parseProSafety(String url) {
		String resultStr = requestServer(url);
		FirePromotionBean bean = null;
		if (resultStr != null) {
			bean = new FirePromotionBean();

			try {
				JSONObject jsonObject = new JSONObject(resultStr);
				JSONObject jsonData = jsonObject.getJSONObject("GetProSafetyResult");
				bean.setIsOk(jsonData.getString("IsOK"));
				bean.setMsg(jsonData.getString("Msg"));

				JSONArray jsonArray = jsonData.getJSONArray("ProSafetyList");
				List<FirePromotionDetail> list = new ArrayList<FirePromotionDetail>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonItem = jsonArray.getJSONObject(i);
					FirePromotionDetail item = new FirePromotionDetail();
					item.setDetailUrl(jsonItem.getString("DETAIL_URL"));
					item.setIconUrl(jsonItem.getString("ICON_URL"));
					item.setPraiseCount(jsonItem.getString("PRAISE_COUNT"));
					item.setPromotionType(jsonItem.getString("NOTICE_TYPE"));
					item.setPublishDate(jsonItem.getString("PUBLISH_DATE"));
					item.setReadCount(jsonItem.getString("READ_COUNT"));
					item.setTitle(jsonItem.getString("TITLE"));

					item.setId(jsonItem.getString("ID"));
					item.setIsShare(jsonItem.getString("IsShare"));
					item.setShareDesc(jsonItem.getString("ShareDesc"));
					item.setShareIcon(jsonItem.getString("ShareIcon"));
					item.setShareTitle(jsonItem.getString("ShareTitle"));
					list.add(item);
				}
				bean.setList(list);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Unlike the other parsers, the result is created only after the wrapper object is found.
	 * Unparseable text or a missing wrapper returns null. A missing field after that still returns
	 * a partly filled result.
	 */
	public GetGuidePicResult parseGuidePic(String url) {
		String resultStr = requestServer(url);
		GetGuidePicResult result = null;
		if (resultStr != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultStr);
				JSONObject jsonData = jsonObject.getJSONObject("GetGuidePicResult");
				result = new GetGuidePicResult();
				result.setIsOk(jsonData.getString("IsOK"));
				result.setMsg(jsonData.getString("Msg"));
				result.setUrl(jsonData.getString("Url"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Sends jsonString to the fixed questionnaire endpoint instead of taking a URL. Catches every
	 * Exception, not just JSONException, so anything thrown by the request or the decryption call
	 * ends here too. The result is then null or a partly filled bean.
	 */
	public QuestionnaireList parseQuestionnaireList(String jsonString) {
		QuestionnaireList bean = null;
		try {
			String args = new ApiEndpoints().questionnaireListAction;
			String resultStr = requestServerWithKey(args, jsonString);
			// An empty response is handled like a null one and returns null. The bean exists only
			// once a non-empty response has arrived.
			if (resultStr != null && !TextUtils.isEmpty(resultStr)) {
				bean = new QuestionnaireList();
				JSONObject mJSONObject = new JSONObject(resultStr);
				// the payload arrives encrypted in the "r" field
				String encData = mJSONObject.getString("r");
				String dceData = AppUtil.decryptSimple(encData);
				// The decrypted text must itself be a JSON object holding IsOK, Msg and List
				// directly. Unlike the other parsers, there is no named result wrapper around
				// them.
				JSONObject jsonData = new JSONObject(dceData);
				bean.setIsOk(jsonData.getString("IsOK"));
				bean.setMsg(jsonData.getString("Msg"));

				JSONArray jsonArray = jsonData.getJSONArray("List");
				List<Questionnaire> list = new ArrayList<Questionnaire>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Questionnaire item = new Questionnaire();
					// Numeric fields such as LimitTimes and QuestionNum are stored as text, the
					// same as the counts in the other parsers.
					item.setId(jsonObject.getString("Id"));
					item.setSchId(jsonObject.getString("SchId"));
					item.setIsShowTitle(jsonObject.getString("IsShowTitle"));
					item.setLimitTimes(jsonObject.getString("LimitTimes"));
					item.setQuestionNum(jsonObject.getString("QuestionNum"));
					item.setShowName(jsonObject.getString("ShowName"));
					list.add(item);
				}
				bean.setList(list);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bean;
	}

	/*********************** 解析请求服务器结果 **************************/
	// 员工调查
	public AtyResearch parseResearch(String json) {

		// Stays null for a null or empty reply. Because the object is created before any key is
		// read, a missing key or a failed decrypt returns an AtyResearch with only the fields read
		// so far set.
		AtyResearch research = null;
		try {
			// 解析请求结果
			UrlConfig uc = new UrlConfig();
			json = requestServerWithKey(uc.y, json);
			if (json != null && !TextUtils.isEmpty(json)) {
				research = new AtyResearch();
				// 解析外层json
				JSONObject jo = new JSONObject(json);
				// The outer reply holds only "r", an encrypted string. The actual fields live in
				// the JSON produced by decrypting it, so any key lookup must happen on the inner
				// object.
				String encrypt = jo.getString("r");
				String decrypt = AppUtil.decryptSimple(encrypt);
				// 解析内层json
				jo = new JSONObject(decrypt);
				// Every key below is required. The first missing key or wrong type throws, and the
				// catch at the end stops all later lists from being set.
				research.setIsOk(jo.getString("IsOK"));
				research.setMsg(jo.getString("Msg"));
				// 组别信息
				List<AtyResearchClass> listClass = new ArrayList<AtyResearchClass>();
				JSONArray jaClass = jo.getJSONArray("List");
				for (int i = 0; i < jaClass.length(); i++) {
					JSONObject joClass = jaClass.getJSONObject(i);
					AtyResearchClass clazz = new AtyResearchClass();
					// The "区" suffix is also appended to ClassId in List2 below. Both sides must
					// keep the same suffix so a survey's class can be matched against this list;
					// for example, ClassId 3 becomes "3区" in both places.
					clazz.setClassId(joClass.getString("ClassId") + "区");
					List<AtyResearchClassName> listClassName = new ArrayList<AtyResearchClassName>();
					JSONArray jaClassName = joClass.getJSONArray("List");
					for (int j = 0; j < jaClassName.length(); j++) {
						JSONObject joClassName = jaClassName.getJSONObject(j);
						AtyResearchClassName className = new AtyResearchClassName();
						// Like ClassId, "教室" is appended here and to ClassName in List2, so the
						// two lists compare equal.
						className.setClassName(joClassName.getString("ClassName")
								+ "教室");
						listClassName.add(className);
					}
					clazz.setListClassName(listClassName);
					listClass.add(clazz);
				}
				research.setListClass(listClass);
				// 调查信息
				List<AtyResearchInfo> listInfo = new ArrayList<AtyResearchInfo>();
				JSONArray jaInfo = jo.getJSONArray("List2");
				for (int i = 0; i < jaInfo.length(); i++) {
					JSONObject joInfo = jaInfo.getJSONObject(i);
					AtyResearchInfo info = new AtyResearchInfo();
					info.setSurveyId(joInfo.getString("SurveyId"));
					info.setEmpNo(joInfo.getString("EmpNo"));
					info.setEmpName(joInfo.getString("EmpName"));
					info.setEmpSex(joInfo.getString("EmpSex"));
					info.setEmpSexDesc(joInfo.getString("EmpSexDesc"));
					info.setAge(joInfo.getString("Age"));
					info.setEmpCardId(joInfo.getString("EmpCardId"));
					info.setDomicile(joInfo.getString("Domicile"));
					info.setTelephone(joInfo.getString("Telephone"));
					info.setClassNo(joInfo.getString("ClassNo"));
					info.setMarryState(joInfo.getString("MarryState"));
					info.setMarryStateDesc(joInfo.getString("MarryStateDesc"));
					info.setEduLevel(joInfo.getString("EduLevel"));
					info.setEduLevelDesc(joInfo.getString("EduLevelDesc"));
					info.setSpecialSkills(joInfo.getString("SpecialSkills"));
					info.setLimitTimes(joInfo.getString("LimitTimes"));
					// getString coerces numbers to text, so a numeric ClassId 5 becomes "5区".
					info.setClassId(joInfo.getString("ClassId") + "区");
					info.setClassName(joInfo.getString("ClassName") + "教室");
					listInfo.add(info);
				}
				research.setListInfo(listInfo);
				// 婚姻状况
				List<AtyResearchCodeDesc> listMarry = new ArrayList<AtyResearchCodeDesc>();
				JSONArray jaMarry = jo.getJSONArray("List3");
				for (int i = 0; i < jaMarry.length(); i++) {
					JSONObject joMarry = jaMarry.getJSONObject(i);
					AtyResearchCodeDesc marry = new AtyResearchCodeDesc();
					marry.setSurveyId(joMarry.getString("SurveyId"));
					marry.setId(joMarry.getString("Id"));
					// The description comes from the "CodeDesc1" field of each entry.
					marry.setCodeDesc(joMarry.getString("CodeDesc1"));
					listMarry.add(marry);
				}
				research.setListMarry(listMarry);
				// 教育程度
				List<AtyResearchCodeDesc> listLevel = new ArrayList<AtyResearchCodeDesc>();
				JSONArray jaLevel = jo.getJSONArray("List4");
				for (int i = 0; i < jaLevel.length(); i++) {
					JSONObject joLevel = jaLevel.getJSONObject(i);
					AtyResearchCodeDesc level = new AtyResearchCodeDesc();
					level.setSurveyId(joLevel.getString("SurveyId"));
					level.setId(joLevel.getString("Id"));
					level.setCodeDesc(joLevel.getString("CodeDesc1"));
					listLevel.add(level);
				}
				research.setListLevel(listLevel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return research;
	}

	public AtyResearch parseResearchAnswers(String json) {

		AtyResearch research = null;
		try {
			// 解析请求结果
			UrlConfig uc = new UrlConfig();
			json = requestServerWithKey(uc.y, json);
			if (!TextUtils.isEmpty(json)) {
				research = new AtyResearch();
				// 解析外层json
				JSONObject jo = new JSONObject(json);
				String encrypt = jo.getString("r");
				String decrypt = AppUtil.decryptSimple(encrypt);
				// 解析内层json
				jo = new JSONObject(decrypt);
				research.setIsOk(jo.getString("IsOK"));
				research.setMsg(jo.getString("Msg"));
				// 题目及选项
				List<AtyResearchAnswer> listAnswer = new ArrayList<AtyResearchAnswer>();
				JSONArray jaAnswer = jo.getJSONArray("List");
				for (int i = 0; i < jaAnswer.length(); i++) {
					JSONObject joAnswer = jaAnswer.getJSONObject(i);
					AtyResearchAnswer answer = new AtyResearchAnswer();
					answer.setTypeId(joAnswer.getString("TypeId"));
					answer.setQuestionId(joAnswer.getString("QuestionId"));
					answer.setQuestion(joAnswer.getString("Question"));
					answer.setFactor(joAnswer.getString("Factor"));
					answer.setIsImportant(joAnswer.getString("IsImportant"));
					answer.setOptionNum(joAnswer.getString("OptionNum"));
					answer.setCheckType(joAnswer.getString("CheckType"));
					List<AtyResearchAnswerList> listOption = new ArrayList<AtyResearchAnswerList>();
					JSONArray jaOption = joAnswer.getJSONArray("List");
					for (int j = 0; j < jaOption.length(); j++) {
						JSONObject joOption = jaOption.getJSONObject(j);
						AtyResearchAnswerList option = new AtyResearchAnswerList();
						option.setOptionId(joOption.getString("OptionId"));
						option.setOptionName(joOption.getString("OptionName"));
						option.setOptionOrder(joOption.getString("OptionOrder"));
						option.setOptionScope(joOption.getString("OptionScore"));
						option.setIsDefault(joOption.getString("IsDefault"));
						// Each option starts with flag "0" whatever the server sends; the server
						// data has no such field.
						option.setFlagClick("0");
						listOption.add(option);
					}
					answer.setList(listOption);
					listAnswer.add(answer);
				}
				research.setListAnswer(listAnswer);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return research;
	}

	// 咨询点赞
	public CommonResult parsePraiseResult(String json) {
		CommonResult result = null;

		json = requestServer(json);
		if (json != null) {
			// Created before parsing, so a reply that is not JSON or lacks PraiseCommonSenseResult
			// still returns a non-null result with IsOk and Msg unset. Callers must check IsOk,
			// not just null.
			result = new CommonResult();
			try {
				JSONObject jo = new JSONObject(json);
				JSONObject joResult = jo.getJSONObject("PraiseCommonSenseResult");
				result.setIsOk(joResult.getString("IsOK"));
				result.setMsg(joResult.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	// 购物车更新购物车数量
	public CommonResult parseUpdateCartResult(String json) {
		CommonResult result = null;

		json = requestServer(json);
		if (json != null) {
			// Non-null whenever the reply is non-null, even if the JSON is malformed.
			result = new CommonResult();
			try {
				JSONObject jo = new JSONObject(json);
				JSONObject joResult = jo.getJSONObject("UpdateCartInfoCountResult");
				result.setIsOk(joResult.getString("IsOK"));
				result.setMsg(joResult.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public CommonResult parseNewReadCountResult(String json) {
		CommonResult result = null;

		json = requestServer(json);
		if (json != null) {
			// Non-null whenever the reply is non-null, even if the JSON is malformed.
			result = new CommonResult();
			try {
				JSONObject jo = new JSONObject(json);
				JSONObject joResult = jo.getJSONObject("NewReadCountResult");
				result.setIsOk(joResult.getString("IsOK"));
				result.setMsg(joResult.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public FactoriesAndAwardWays parseFactoriesAndAwardWays(String json) {
		FactoriesAndAwardWays faaw = null;
		UrlConfig uc = new UrlConfig();
		json = fetchDecodedResult(uc.y, json);

		if (json != null) {
			try {
				JSONObject result = new JSONObject(json);
				// Created only after the reply parses as JSON, so malformed text returns null, but
				// a missing key returns an object.
				faaw = new FactoriesAndAwardWays();
				List<IWantRecommandRewardsFactory> listTMP = new ArrayList<IWantRecommandRewardsFactory>();
				List<IWantRecommandRewardsType> listTypes = new ArrayList<IWantRecommandRewardsType>();
				List<TRelationToMe> listR = new ArrayList<TRelationToMe>();

				// The three lists are attached only at the end. A missing IsOK, Msg, phone, card
				// id or any of List, List2 and List3 leaves factories, award ways and relations
				// all unset, not empty.
				try {
					faaw.setIsOk(result.getString("IsOK"));
					faaw.setMsg(result.getString("Msg"));
					faaw.setUserPhone(result.getString("UserPhone"));
					faaw.setUserCardId(result.getString("UserCardId"));
					JSONArray list = result.getJSONArray("List");
					if (list.length() > 0) {
						for (int i = 0; i < list.length(); i++) {
							JSONObject jo = list.getJSONObject(i);
							IWantRecommandRewardsFactory factory = new IWantRecommandRewardsFactory();
							factory.setID(jo.getString("Id"));
							factory.setName(jo.getString("Txt"));
							listTMP.add(factory);
						}
					}

					// List2 fills the award ways and List3 fills the relations. All three arrays
					// use the same Id/Txt entry shape.
					JSONArray listTypeArray = result.getJSONArray("List2");
					if (listTypeArray.length() > 0) {
						for (int i = 0; i < listTypeArray.length(); i++) {
							IWantRecommandRewardsType irrt = new IWantRecommandRewardsType();
							JSONObject jo = listTypeArray.getJSONObject(i);
							irrt.setID(jo.getString("Id"));
							irrt.setName(jo.getString("Txt"));
							listTypes.add(irrt);
						}
					}

					JSONArray listRArray = result.getJSONArray("List3");
					if (listRArray.length() > 0) {
						for (int i = 0; i < listRArray.length(); i++) {
							TRelationToMe tr = new TRelationToMe();
							JSONObject jo = listRArray.getJSONObject(i);
							tr.setTRTMID(jo.getString("Id"));
							tr.setTRTMNAME(jo.getString("Txt"));
							listR.add(tr);
						}
					}

					faaw.setFactories(listTMP);
					faaw.setAwardWays(listTypes);
					faaw.setRelations(listR);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return faaw;
	}

	public DataByFactory parseDataByFactory(String json) {
		DataByFactory dbf = null;
		UrlConfig uc = new UrlConfig();
		json = fetchDecodedResult(uc.y, json);

		if (json != null) {
			try {
				// Created before parsing, so malformed JSON returns an empty DataByFactory rather
				// than null.
				dbf = new DataByFactory();
				JSONObject joAll = new JSONObject(json);
				dbf.setIsOK(joAll.getString("IsOK"));
				dbf.setExpectDate(joAll.getString("ExpectDate"));
				dbf.setMsg(joAll.getString("Msg"));
				List<IWantRecommandRewardsType> mList = new ArrayList<IWantRecommandRewardsType>();
				JSONArray jaList = joAll.getJSONArray("List");
				if (jaList.length() > 0) {
					for (int i = 0; i < jaList.length(); i++) {
						IWantRecommandRewardsType irt = new IWantRecommandRewardsType();
						JSONObject info = jaList.getJSONObject(i);
						irt.setID(info.getString("Id"));
						irt.setName(info.getString("Txt"));
						mList.add(irt);
					}
				}
				// Reached only if IsOK, ExpectDate, Msg and every list entry parsed. An empty List
				// still sets an empty list here.
				dbf.setmList(mList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dbf;
	}

	/** 获取我享分配比例类型 */
	public DistributeType parseDistributeType(String json) {
		DistributeType dType = null;
		json = fetchDecodedResult(new UrlConfig().y, json);
		if (json != null) {
			try {
				// Created before parsing, so malformed JSON returns a DistributeType with nothing
				// set.
				dType = new DistributeType();
				JSONObject jObject = new JSONObject(json);
				// 响应代码
				String IsOK = jObject.getString("IsOK");
				// 响应描述
				String Msg = jObject.getString("Msg");

				// 是否可以编辑
				String IsEdit = jObject.getString("IsEdit");
				// 当前值
				String ValueCur = jObject.getString("ValueCur");

				// All four header values are read before any is stored. A single missing key
				// therefore leaves IsOk, Msg, IsEdit and ValueCur all unset.
				dType.setIsOk(IsOK);
				dType.setMsg(Msg);
				dType.setIsEdit(IsEdit);
				dType.setValueCur(ValueCur);

				// 记录列表
				List<DistributeTypeItem> list = new ArrayList<DistributeTypeItem>();

				JSONArray ja_List = jObject.getJSONArray("List");
				if (ja_List.length() > 0) {
					for (int i = 0; i < ja_List.length(); i++) {
						DistributeTypeItem dTypeItem = new DistributeTypeItem();
						JSONObject jbItem = ja_List.getJSONObject(i);
						// 描述
						String TypeDesc = jbItem.getString("TypeDesc");
						// 值
						String TypeValue = jbItem.getString("TypeValue");
						dTypeItem.setTypeDesc(TypeDesc);
						dTypeItem.setTypeValue(TypeValue);

						list.add(dTypeItem);
					}
				}
				dType.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dType;
	}

	public CommonResult parseTelephoneExists(String json) {
		CommonResult result = null;
		json = requestServer(json);
		if (json != null) {
			try {
				// Created inside the try but before parsing, so any reply that is non-null gives a
				// non-null result.
				result = new CommonResult();
				JSONObject jo = new JSONObject(json);
				JSONObject joResult = jo.getJSONObject("CheckTelephoneExistsResult");
				String isOk = joResult.getString("IsOK");
				String msg = joResult.getString("Msg");
				result.setIsOk(isOk);
				result.setMsg(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public EWalletMenuResult parseEWalletMenu(String json) {
		EWalletMenuResult result = null;
		json = requestServer(json);
		// Unlike the other methods, an empty reply is treated like null and returns null.
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jo = new JSONObject(json);
				JSONObject joResult = jo.getJSONObject("GetHomeType2Result");
				String isOk = joResult.getString("IsOK");
				// Created only after IsOK is read. Malformed JSON, or a missing GetHomeType2Result
				// or IsOK, therefore returns null.
				result = new EWalletMenuResult();
				result.setIsOk(isOk);
				if ("1".equals(isOk)) {
					JSONArray arrayHome = joResult.getJSONArray("HomeType");
					// Only the first HomeType entry is used. An empty array throws here and
					// returns a result with IsOk "1" but no link fields.
					JSONObject joHome = arrayHome.getJSONObject(0);
					result.setStatus(joHome.getString("Status"));
					result.setLinkUrl(joHome.getString("LinkUrl"));
					result.setProAccount(joHome.getString("ProAccount"));
					result.setPageClass(joHome.getString("PageClass"));
					result.setChannelJnNo(joHome.getString("ChannelJnNo"));
					result.setBankType(joHome.getString("BankType"));
				} else {
					// Msg is read only on failure. A successful reply needs no Msg key.
					result.setMsg(joResult.getString("Msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/******************************* 解析心连心 *************************************/

	public HeartBean parseHeartPolicyList(String json) {
		HeartBean heart = null;
		json = requestServer(json);
		if (json != null) {
			// Non-null whenever the reply is non-null. A missing PolicyList leaves the list unset,
			// not empty.
			heart = new HeartBean();
			try {
				JSONObject job_Result = new JSONObject(json);
				JSONObject jb_Result = job_Result.getJSONObject("GetHTHListResult");

				String IsOk = jb_Result.getString("IsOK");
				String Msg = jb_Result.getString("Msg");

				heart.setIsOk(IsOk);
				heart.setMsg(Msg);

				JSONArray ja_List = jb_Result.getJSONArray("PolicyList");

				List<HeartItemBean> List = new ArrayList<HeartItemBean>();
				// The policy fields are stored in the generic HeartItemBean slots as follows:
				// DeptName→categoryName, ID→categoryCode, LinkTo→remark, IsPraise→startTime,
				// PolicyTitle→endTime, PraiseTimes→status, TipPicUrl→operator and
				// ViewTimes→createTime. Readers of the bean must use the same mapping.
				for (int i = 0; i < ja_List.length(); i++) {
					JSONObject job_item = ja_List.getJSONObject(i);
					// 返回数据
					HeartItemBean item = new HeartItemBean();

					// 条目信息
					String DeptName = job_item.getString("DeptName");
					String ID = job_item.getString("ID");
					String LinkTo = job_item.getString("LinkTo");
					String IsPraise = job_item.getString("IsPraise");
					String PolicyTitle = job_item.getString("PolicyTitle");

					String PraiseTimes = job_item.getString("PraiseTimes");
					String TipPicUrl = job_item.getString("TipPicUrl");
					String ViewTimes = job_item.getString("ViewTimes");

					// 存入数据
					item.setCategoryName(DeptName);
					item.setCategoryCode(ID);

					item.setRemark(LinkTo);
					item.setStartTime(IsPraise);
					item.setEndTime(PolicyTitle);
					item.setStatus(PraiseTimes);
					item.setOperator(TipPicUrl);

					item.setCreateTime(ViewTimes);

					List.add(item);
				}
				heart.setList(List);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return heart;
	}

	public HeartBean parsePolicyPraiseResult(String json) {
		HeartBean heart = null;

		json = requestServer(json);
		if (json != null) {
			heart = new HeartBean();
			try {
				JSONObject job_root = new JSONObject(json);
				JSONObject job_chile = job_root.getJSONObject("SetPolcyPraiseResult");
				String IsOK = job_chile.getString("IsOK");
				String Msg = job_chile.getString("Msg");
				heart.setIsOk(IsOK);
				heart.setMsg(Msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return heart;
	}

	/** 解析考勤列表 */
	public HeartBean parseAttendanceList(String json) {
		HeartBean heart = null;

		json = requestServer(json);
		if (json != null) {
			heart = new HeartBean();
			try {
				JSONObject job_root = new JSONObject(json);
				JSONObject jb_chile = job_root.getJSONObject("GetAttendanceListResult");

				// 状态和描述
				String IsOK = jb_chile.getString("IsOK");
				String Msg = jb_chile.getString("Msg");
				heart.setIsOk(IsOK);
				heart.setMsg(Msg);

				JSONArray jarray_item = jb_chile.getJSONArray("EmpAttendanceList");
				List<AttendanceBean> attendanceList = new ArrayList<AttendanceBean>();

				// Attendance fields go into AttendanceBean slots as follows:
				// AbnormalDate→startTime, AbNormalInfo→date, AttendanceID→endTime, EmpName→status,
				// EmpNo→reason, IsMatch→location and Remark→remark.
				for (int i = 0; i < jarray_item.length(); i++) {
					JSONObject jb_item = jarray_item.getJSONObject(i);
					AttendanceBean item = new AttendanceBean();

					String AbnormalDate = jb_item.getString("AbnormalDate");
					String AbNormalInfo = jb_item.getString("AbNormalInfo");
					String AttendanceID = jb_item.getString("AttendanceID");
					String EmpName = jb_item.getString("EmpName");
					String EmpNo = jb_item.getString("EmpNo");
					String IsMatch = jb_item.getString("IsMatch");
					String Remark = jb_item.getString("Remark");

					// 存入对象中
					item.setStartTime(AbnormalDate);
					item.setDate(AbNormalInfo);
					item.setEndTime(AttendanceID);
					item.setStatus(EmpName);
					item.setReason(EmpNo);
					item.setLocation(IsMatch);
					item.setRemark(Remark);

					attendanceList.add(item);
				}
				heart.setAttendanceList(attendanceList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return heart;
	}

	/** 解析异常列表 */
	public HeartBean parseAbnormalList(String json) {
		HeartBean heart = null;

		json = requestServer(json);
		if (json != null) {
			heart = new HeartBean();
			try {
				JSONObject job_root = new JSONObject(json);
				JSONObject jb_Result = job_root.getJSONObject("GetAbnormalListResult");
				String IsOK = jb_Result.getString("IsOK");
				String Msg = jb_Result.getString("Msg");

				heart.setIsOk(IsOK);
				heart.setMsg(Msg);

				JSONArray jaItem = jb_Result.getJSONArray("AbnormalList");
				List<NormalItemBean> normalList = new ArrayList<NormalItemBean>();
				// Abnormal entries are mapped as AimCodeID→id, AimCodeName→categoryName,
				// SourceCodeID→code and SourceCodeName→reasonName. parseAbnormalListWithId uses
				// the same mapping.
				for (int i = 0; i < jaItem.length(); i++) {
					JSONObject jb_item = jaItem.getJSONObject(i);
					NormalItemBean item = new NormalItemBean();

					// 取参数
					String AimCodeID = jb_item.getString("AimCodeID");
					String AimCodeName = jb_item.getString("AimCodeName");
					String SourceCodeID = jb_item.getString("SourceCodeID");
					String SourceCodeName = jb_item.getString("SourceCodeName");

					// 存数据
					item.setId(AimCodeID);
					item.setCategoryName(AimCodeName);
					item.setCode(SourceCodeID);
					item.setReasonName(SourceCodeName);
					normalList.add(item);
				}
				heart.setNormalList(normalList);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return heart;
	}

	public HeartBean parseAbnormalListWithId(String json) {
		HeartBean heart = null;

		json = requestServer(json);
		if (json != null) {
			heart = new HeartBean();
			try {
				JSONObject job_root = new JSONObject(json);
				JSONObject jb_Result = job_root.getJSONObject("GetAbnormalListResult");
				String IsOK = jb_Result.getString("IsOK");
				String Msg = jb_Result.getString("Msg");
				// AbnormalId is required here. It is read before IsOk and Msg are stored, so if it
				// is missing the bean comes back with nothing set.
				String AbnormalId = jb_Result.getString("AbnormalId");

				heart.setIsOk(IsOK);
				heart.setMsg(Msg);
				heart.setAbnormalId(AbnormalId);

				JSONArray jaItem = jb_Result.getJSONArray("AbnormalList");
				List<NormalItemBean> normalList = new ArrayList<NormalItemBean>();
				for (int i = 0; i < jaItem.length(); i++) {
					JSONObject jb_item = jaItem.getJSONObject(i);
					NormalItemBean item = new NormalItemBean();

					// 取参数
					String AimCodeID = jb_item.getString("AimCodeID");
					String AimCodeName = jb_item.getString("AimCodeName");
					String SourceCodeID = jb_item.getString("SourceCodeID");
					String SourceCodeName = jb_item.getString("SourceCodeName");

					// 存数据
					item.setId(AimCodeID);
					item.setCategoryName(AimCodeName);
					item.setCode(SourceCodeID);
					item.setReasonName(SourceCodeName);
					normalList.add(item);
				}
				heart.setNormalList(normalList);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return heart;
	}

	public HeartMarkBean parseInternalInfo(String json) {
		HeartMarkBean heart = null;

		json = requestServer(json);

		if (json != null) {
			heart = new HeartMarkBean();
			try {
				JSONObject job_root = new JSONObject(json);
				// The result key is matched exactly as spelled here.
				JSONObject jb_chile = job_root.getJSONObject("GetInteralInfoResult");

				// 状态和描述
				String IsOK = jb_chile.getString("IsOK");
				String Msg = jb_chile.getString("Msg");
				String EndDate = jb_chile.getString("EndDate");
				String StartDate = jb_chile.getString("StartDate");
				String TotalMoney = jb_chile.getString("TotalMoney");
				String TotalPoint = jb_chile.getString("TotalPoint");
				// All six values are read before any is stored, so one missing key leaves every
				// field unset.
				heart.setIsOk(IsOK);
				heart.setMsg(Msg);
				heart.setEndDate(EndDate);
				heart.setStartDate(StartDate);
				heart.setTotalMoney(TotalMoney);
				heart.setTotalPoint(TotalPoint);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return heart;
	}

    //===============================heart==============================
    public HeartMonthSurvey parseMonthSurvey(String params) {
        HeartMonthSurvey survey = null;
        String result = requestServer(params);
        // Only null is rejected here. An empty string reaches new JSONObject, which throws
        // JSONException, so the caller gets an empty HeartMonthSurvey rather than null.
        if (null != result) {
            survey = new HeartMonthSurvey();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject monthSurveyResult = jsonObject.getJSONObject("GetMonthSurveyInfoResult");
                survey.setIsOk(monthSurveyResult.getString("IsOK"));
                survey.setMsg(monthSurveyResult.getString("Msg"));
                survey.setFlag(monthSurveyResult.getString("Flag"));
                survey.setMonthTip(monthSurveyResult.getString("MonthTip"));
            } catch (JSONException e) {
                // The bean was created before parsing, so after this it is returned partly filled.
                // Every field set before the failing key keeps its value and the rest stay unset.
                // Callers get a non-null result that may lack IsOK.
                e.printStackTrace();
            }
        }
        return survey;
    }

    public HeartBean parseMenuList(String params){
        HeartBean bean = null;
        String result = requestServer(params);
        if (null != result) {
            bean = new HeartBean();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject menuListResult = jsonObject.getJSONObject("GetMenuListResult");
                bean.setIsOk(menuListResult.getString("IsOK"));
                bean.setMsg(menuListResult.getString("Msg"));
                // A missing MenuList leaves IsOK and Msg set and the menu list unset. An empty
                // array gives an empty list.
                JSONArray menuArray = menuListResult.getJSONArray("MenuList");
                List<MenuBean> beanList = new ArrayList<MenuBean>();
                for(int i = 0; i < menuArray.length(); i++){
                    JSONObject menuObject = menuArray.getJSONObject(i);
                    MenuBean menuBean = new MenuBean();
                    menuBean.setTitle(menuObject.getString("Icon"));
                    menuBean.setIconName(menuObject.getString("LinkTo"));
                    menuBean.setRemark(menuObject.getString("LinkType")); //链接类型
                    menuBean.setRoute(menuObject.getString("MenuName"));
                    // The class named by AndroidClass is loaded while parsing, so each menu entry
                    // carries a target class and not just its name.
                    menuBean.setTargetClass(AppUtil.loadClass(menuObject.getString("AndroidClass")));
                    beanList.add(menuBean);
                }
                bean.setMenuList(beanList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    //===============================perfect==============================
    public PerfectBean parseUserTypeList(String params) {
        PerfectBean bean = null;
        String result = requestServer(params);
        if (null != result) {
            bean = new PerfectBean();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject userTypeResult = jsonObject.getJSONObject("GetUserTypeListResult");
                bean.setIsOk(userTypeResult.getString("IsOK"));
                bean.setMsg(userTypeResult.getString("Msg"));
                // The array key starts with a lower-case letter, unlike the other keys in this
                // reply.
                JSONArray userTypeArray = userTypeResult.getJSONArray("userTypeList");
                List<PerfectUserTypeBean> userTypeList = new ArrayList<PerfectUserTypeBean>();
                for (int i = 0; i < userTypeArray.length(); i++) {
                    JSONObject userObject = userTypeArray.getJSONObject(i);
                    PerfectUserTypeBean userTypeBean = new PerfectUserTypeBean();
                    userTypeBean.setIsSelect(
                            userObject.getString("IsSelect"));
                    userTypeBean.setNeedCardNO(
                            userObject.getString("NeedCardNO"));
                    userTypeBean.setNeedCompany(
                            userObject.getString("NeedCompany"));
                    userTypeBean.setTypeID(
                            userObject.getString("TypeID"));
                    userTypeBean.setTypeName(
                            userObject.getString("TypeName"));
                    userTypeList.add(userTypeBean);
                }
                bean.setUserTypeList(userTypeList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    public PerfectAccountInfo parseSubmitAccountInfo(String params) {
        PerfectAccountInfo accountInfo = null;
        String result = requestServer(params);
        if (null != result) {
            accountInfo = new PerfectAccountInfo();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The result key carries a version suffix. Renaming it on the server side makes
                // getJSONObject throw, and an empty PerfectAccountInfo is returned.
                JSONObject accountObject = jsonObject.getJSONObject("SubmitAccountInfoV211Result");
                accountInfo.setIsOk(accountObject.getString("IsOK"));
                accountInfo.setMsg(accountObject.getString("Msg"));
                accountInfo.setRoleID(accountObject.getString("RoleID"));
                accountInfo.setUid(accountObject.getString("Uid"));
                accountInfo.setUserName(accountObject.getString("UserName"));
                accountInfo.setUserNO(accountObject.getString("UserNO"));
                accountInfo.setTelephone(accountObject.getString("Telephone"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return accountInfo;
    }

    public PerfectAccountInfo parseCheckCardNoResult(String params) {
        PerfectAccountInfo accountInfo = null;
        String result = requestServer(params);
        if (null != result) {
            accountInfo = new PerfectAccountInfo();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // This reply uses different key names than SubmitAccountInfoV211Result: AccountID
                // goes into Uid, AccountName into UserName and EmpNO into UserNO. Telephone is
                // never set by this method.
                JSONObject accountObject = jsonObject.getJSONObject("CheckCardNoExitsResult");
                accountInfo.setIsOk(accountObject.getString("IsOK"));
                accountInfo.setMsg(accountObject.getString("Msg"));
                accountInfo.setRoleID(accountObject.getString("RoleID"));
                accountInfo.setUid(accountObject.getString("AccountID"));
                accountInfo.setUserName(accountObject.getString("AccountName"));
                accountInfo.setUserNO(accountObject.getString("EmpNO"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return accountInfo;
    }

    public PerfectBean parseCompanyList(String params) {
        PerfectBean bean = null;
        String result = requestServer(params);
        if (null != result) {
            bean = new PerfectBean();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject companyObject = jsonObject.getJSONObject("GetCompanyListResult");
                bean.setIsOk(companyObject.getString("IsOK"));
                bean.setMsg(companyObject.getString("Msg"));
                // The key "companylist" is all lower case and must match the server reply exactly.
                JSONArray companyArray = companyObject.getJSONArray("companylist");
                List<PerfectCompanyBean> companyList = new ArrayList<PerfectCompanyBean>();
                for (int i = 0; i < companyArray.length(); i++) {
                    JSONObject company = companyArray.getJSONObject(i);
                    PerfectCompanyBean companyBean = new PerfectCompanyBean();
                    companyBean.setIsSelect(company.getString("IsSelect"));
                    companyBean.setCompanyName(company.getString("CompanyName"));
                    companyBean.setCompanyID(company.getString("CompanyID"));
                    companyList.add(companyBean);
                }
                bean.setCompanyList(companyList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    public PerfectBean parseCardTypeList(String params) {
        PerfectBean bean = null;
        String result = requestServer(params);
        if (null != result) {
            bean = new PerfectBean();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject cardTypeObject = jsonObject.getJSONObject("GetCardTypeListResult");
                bean.setIsOk(cardTypeObject.getString("IsOK"));
                bean.setMsg(cardTypeObject.getString("Msg"));
                // Items keep the server's order. An empty TypeList gives an empty list, not null.
                JSONArray typeArray = cardTypeObject.getJSONArray("TypeList");
                List<PerfectCredentialsBean> list = new ArrayList<PerfectCredentialsBean>();
                for (int i = 0; i < typeArray.length(); i++) {
                    JSONObject cardObject = typeArray.getJSONObject(i);
                    PerfectCredentialsBean cardBean = new PerfectCredentialsBean();
                    cardBean.setIsSelect(
                            cardObject.getString("IsSelect"));
                    cardBean.setTypeID(
                            cardObject.getString("TypeID"));
                    cardBean.setTypeName(
                            cardObject.getString("TypeName"));
                    list.add(cardBean);
                }
                bean.setCredentialsList(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * Builds and posts its own form instead of going through requestServer. It returns null when
     * uid is empty or the response body is empty. Because Exception is caught rather than only
     * JSONException, failures in encryption, bitmap encoding or the HTTP call also end in a null
     * return.
     */
    public CommonResult updateUserPhoto2(String uid,Bitmap bitmap){
        CommonResult result = null;
        try {
            if(!TextUtils.isEmpty(uid)){
                Map<String,String> map = new HashMap<String, String>();
                // The account id is sent through AppUtil.encrypt rather than as given, so the
                // server field AccountID receives the encrypted form.
                map.put("AccountID",AppUtil.encrypt(uid));
                map.put("Photo",AppUtil.bitmapToJpegBase64(bitmap));
                HttpUtil httpUtil = new HttpUtil();
                UrlConfig urlConfig = new UrlConfig();
                String json = httpUtil.postForm(urlConfig.updateUserPhotoUrl, map);
                // If the response parses but lacks UpdUserPhotoResult or one of its keys, the
                // CommonResult created here is returned with only the fields set before the
                // failure.
                if (!TextUtils.isEmpty(json)) {
                    result = new CommonResult();
                    JSONObject object = new JSONObject(json);
                    JSONObject resultObject = object.getJSONObject("UpdUserPhotoResult");
                    result.setIsOk(resultObject.getString("IsOK"));
                    result.setMsg(resultObject.getString("Msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public PerfectBean parseAccountInfo(String params) {
        PerfectBean bean = null;
        String result = requestServer(params);
        if (null != result) {
            bean = new PerfectBean();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject accountObject = jsonObject.getJSONObject("GetAccountInfoResult");
                // getString throws when a key is absent, so one missing field stops the copy at
                // that point. For example, if "UserBirth" is missing, the nine fields before it
                // are set, the twelve after it are not, and the bean is still returned.
                bean.setIsOk(accountObject.getString("IsOK"));
                bean.setMsg(accountObject.getString("Msg"));
                bean.setCompanyID(accountObject.getString("CompanyID"));
                bean.setCompanyName(accountObject.getString("CompanyName"));
                bean.setHeadPhoto(accountObject.getString("HeadPhoto"));
                bean.setTelNO(accountObject.getString("TelNO"));
                bean.setTypeID(accountObject.getString("TypeID"));
                bean.setTypeModifyFlag(accountObject.getString("TypeModifyFlag"));
                bean.setTypeName(accountObject.getString("TypeName"));
                bean.setUserBirth(accountObject.getString("UserBirth"));
                bean.setUserBlog(accountObject.getString("UserBlog"));
                bean.setUserCardNO(accountObject.getString("UserCardNO"));
                bean.setUserMail(accountObject.getString("UserMail"));
                bean.setUserName(accountObject.getString("UserName"));
                bean.setUserQQ(accountObject.getString("UserQQ"));
                bean.setUserSex(accountObject.getString("UserSex"));
                bean.setUserWechat(accountObject.getString("UserWechat"));
                bean.setNeedCardNO(accountObject.getString("NeedCardNO"));
                bean.setNeedCompany(accountObject.getString("NeedCompany"));
                bean.setCardTypeID(accountObject.getString("CardTypeID"));
                bean.setCardTypeName(accountObject.getString("CardTypeName"));
                bean.setScanTime(accountObject.getString("ScanTime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    public AccountBaseInfo parseOriginAccountInfo(String params) {
        AccountBaseInfo accountBaseInfo = null;
        String result = requestServer(params);
        if (null != result) {
            accountBaseInfo = new AccountBaseInfo();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Like CheckCardNoExitsResult, this reply names the employee number EmpNO, which
                // is stored through setEmpNo.
                JSONObject accountObject = jsonObject.getJSONObject("GetOriginAccountInfoResult");
                accountBaseInfo.setIsOk(accountObject.getString("IsOK"));
                accountBaseInfo.setMsg(accountObject.getString("Msg"));
                accountBaseInfo.setAccountID(accountObject.getString("AccountID"));
                accountBaseInfo.setAccountName(accountObject.getString("AccountName"));
                accountBaseInfo.setEmpNo(accountObject.getString("EmpNO"));
                accountBaseInfo.setRoleID(accountObject.getString("RoleID"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return accountBaseInfo;
    }

    //===============================life================================
    public LifeTravelDormitoryQueryDetail parseTravelInfo(String params) {
        LifeTravelDormitoryQueryDetail travelInfo = null;
        String result = requestServer(params);
        if (null != result) {
            travelInfo = new LifeTravelDormitoryQueryDetail();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Apart from IsOK and Msg, the keys in this reply are snake_case. All twelve must
                // be present, or the remaining setters are skipped and the partly filled detail is
                // returned.
                JSONObject infoObject = jsonObject.getJSONObject("GetTravelInfoByEmpNOResult");
                travelInfo.setIsOk(infoObject.getString("IsOK"));
                travelInfo.setMsg(infoObject.getString("Msg"));
                travelInfo.setBedClothes(infoObject.getString("bed_clothes"));
                travelInfo.setCheckinInfo(infoObject.getString("checkin_info"));
                travelInfo.setContactEmpName(infoObject.getString("contact_emp_name"));
                travelInfo.setContacthelp(infoObject.getString("contact_help"));
                travelInfo.setContactTel(infoObject.getString("contact_tel"));
                travelInfo.setDutyTel(infoObject.getString("duty_tel"));
                travelInfo.setEmpName(infoObject.getString("emp_name"));
                travelInfo.setEmpNo(infoObject.getString("emp_no"));
                travelInfo.setLiveInfo(infoObject.getString("live_info"));
                travelInfo.setTravelFactory(infoObject.getString("travel_factory"));
                travelInfo.setLiveAddress(infoObject.getString("live_address"));
                travelInfo.setLiveStatus(infoObject.getString("live_status"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return travelInfo;
    }

    //===============================safe================================
    public SafeExtra parseControlAndProject(String params) {
        SafeExtra safeExtra = null;
        String result = requestServer(params);
        if (null != result) {
            safeExtra = new SafeExtra();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject extraObject = jsonObject.getJSONObject("GetControlAndProjectResult");
                safeExtra.setIsOk(extraObject.getString("IsOK"));
                safeExtra.setMsg(extraObject.getString("Msg"));
                safeExtra.setIsSelectAll(extraObject.getString("IsSelectAll"));
                List<SimpleKeyValue> controlList = new ArrayList<SimpleKeyValue>();
                JSONArray controlArray = extraObject.getJSONArray("ControlList");
                for (int i = 0 ; i < controlArray.length(); i++) {
                    JSONObject control = controlArray.getJSONObject(i);
                    SimpleKeyValue skv = new SimpleKeyValue();
                    skv.setKey(control.getString("ControlID"));
                    skv.setValue(control.getString("ControlName"));
                    controlList.add(skv);
                }
                safeExtra.setControls(controlList);
                List<SimpleKeyValue> projectList = new ArrayList<SimpleKeyValue>();
                // The projects are read after the controls have been stored. A missing ProjectList
                // still returns null, because the catch below discards the whole object.
                JSONArray projectArray = extraObject.getJSONArray("ProjectList");
                for (int i = 0 ; i < projectArray.length(); i++) {
                    JSONObject project = projectArray.getJSONObject(i);
                    SimpleKeyValue skv = new SimpleKeyValue();
                    skv.setKey(project.getString("ProjectID"));
                    skv.setValue(project.getString("ProjectName"));
                    // Status is 0 only when IsSelectAll is exactly "N"; "Y", an empty string or
                    // any other value gives 1. The flag is read again for each project, so every
                    // project gets the same status.
                    if (TextUtils.equals(extraObject.getString("IsSelectAll"),"N")) {
                        skv.setStatus(0);
                    } else {
                        skv.setStatus(1);
                    }
                    projectList.add(skv);
                }
                safeExtra.setProjects(projectList);
            } catch (JSONException e) {
                e.printStackTrace();
                // Unlike the heart and perfect parsers, a parse failure here returns null and
                // drops the partly filled SafeExtra. Callers cannot get half a control list with
                // no projects.
                return null;
            }
        }
        return safeExtra;
    }

    //===============================life================================
    public SearchForm parseShoeBoxRepairs(String params){
        SearchForm searchForm = null;
        String result = requestServer(params);
        if (null != result) {
            searchForm = new SearchForm();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject shoeBoxResultObject = jsonObject.getJSONObject("GetShoeBoxRepairsInfoResult");
                searchForm.setKeyword(shoeBoxResultObject.getString("IsOK"));
                searchForm.setStartDate(shoeBoxResultObject.getString("Msg"));
                searchForm.setRemark(shoeBoxResultObject.getString("strInOutGate"));
                searchForm.setStatus(shoeBoxResultObject.getString("strWorkArea"));
                List<SimpleKeyValue> typeList = new ArrayList<SimpleKeyValue>();
                // Both arrays are fetched before either loop runs. A missing RepairsTypeList
                // therefore aborts the parse before any box location is read, and the method
                // returns null.
                JSONArray typeArray = shoeBoxResultObject.getJSONArray("RepairsTypeList");
                List<BoxLocation> locationList = new ArrayList<BoxLocation>();
                JSONArray locationArray = shoeBoxResultObject.getJSONArray("ShoeBoxIDList");
                for (int i = 0; i < locationArray.length(); i++){
                    JSONObject boxObject = locationArray.getJSONObject(i);
                    BoxLocation location = new BoxLocation();
                    location.setBoxId(boxObject.getString("strShoeBoxID"));
                    location.setBoxArea(boxObject.getString("strShoeBox_Area"));
                    locationList.add(location);
                }
                // Locations are stored before the repair types are parsed. Since any later failure
                // returns null, a caller never sees one list without the other.
                searchForm.setItems(locationList);

                for (int i = 0 ; i < typeArray.length(); i++) {
                    SimpleKeyValue skv = new SimpleKeyValue();
                    JSONObject repairs = typeArray.getJSONObject(i);
                    skv.setKey(repairs.getString("RepairsTypeID"));
                    skv.setValue(repairs.getString("RepairsTypeName"));
                    typeList.add(skv);
                }
                searchForm.setOptions(typeList);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return searchForm;
    }

    public ShoeBoxInitResult parseShoeBoxReturn(String params){
        ShoeBoxInitResult shoeBoxInitResult = null;
        String result = requestServer(params);
        if (null != result) {
            shoeBoxInitResult = new ShoeBoxInitResult();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The key spelling "Returnt" must match the server reply exactly, as must
                // "ShoeBoxReturntType" below.
                JSONObject resultObject = jsonObject.getJSONObject("GetShoeBoxReturntInfoResult");
                shoeBoxInitResult.setIsOk(resultObject.getString("IsOK"));
                shoeBoxInitResult.setMsg(resultObject.getString("Msg"));
                shoeBoxInitResult.setEmpNo(resultObject.getString("strEmpNO"));
                shoeBoxInitResult.setInOutGate(resultObject.getString("strInOutGate"));
                shoeBoxInitResult.setWorkArea(resultObject.getString("strWorkArea"));
                // The box codes are read with the same strShoeBoxID and strShoeBox_Area keys as
                // the repairs reply, so both screens share BoxLocation.
                JSONArray boxCodeArray = resultObject.getJSONArray("ShoeBoxCodeList");
                List<BoxLocation> locationList = new ArrayList<BoxLocation>();
                for (int i = 0; i < boxCodeArray.length(); i++){
                    JSONObject boxObject = boxCodeArray.getJSONObject(i);
                    BoxLocation location = new BoxLocation();
                    location.setBoxId(boxObject.getString("strShoeBoxID"));
                    location.setBoxArea(boxObject.getString("strShoeBox_Area"));
                    locationList.add(location);
                }
                shoeBoxInitResult.setShoeBoxList(locationList);
                // The return types come as ID/VAL pairs and are stored as key/value in order. A
                // missing array makes the method return null even though the box list was already
                // set.
                JSONArray returnTypeArray = resultObject.getJSONArray("ShoeBoxReturntType");
                List<SimpleKeyValue> returnTypeList = new ArrayList<SimpleKeyValue>();
                for(int i = 0; i < returnTypeArray.length(); i++){
                    JSONObject typeObject = returnTypeArray.getJSONObject(i);
                    SimpleKeyValue skv = new SimpleKeyValue();
                    skv.setKey(typeObject.getString("ID"));
                    skv.setValue(typeObject.getString("VAL"));
                    returnTypeList.add(skv);
                }
                shoeBoxInitResult.setReturnTypes(returnTypeList);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        return shoeBoxInitResult;

    }

    public DormMenuBean parseDormMenuList(String params){
        DormMenuBean dormMenuBean = null;
        String result = requestServer(params);
        if (null != result) {
            dormMenuBean = new DormMenuBean();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject resultObject = jsonObject.getJSONObject("GetDormMenuListResult");
                dormMenuBean.setIsOk(resultObject.getString("IsOK"));
                dormMenuBean.setMsg(resultObject.getString("Msg"));
                List<DormMenuItem> itemList = new ArrayList<DormMenuItem>();
                // ANDROID_CLASS is stored as a string here and not loaded, unlike MenuList in
                // parseMenuList.
                JSONArray itemArray = resultObject.getJSONArray("DormMenuListDetail");
                for(int i = 0; i < itemArray.length(); i++){
                    DormMenuItem item = new DormMenuItem();
                    JSONObject itemObject = itemArray.getJSONObject(i);
                    item.setMenuIcon(itemObject.getString("MENU_ICON"));
                    item.setMenuName(itemObject.getString("MENU_NAME"));
                    item.setMenuType(itemObject.getString("MENU_TYPE"));
                    item.setAndroidClass(itemObject.getString("ANDROID_CLASS"));
                    item.setBlockUrl(itemObject.getString("BLOCK_URL"));
                    itemList.add(item);
                }
                dormMenuBean.setDormMenuItems(itemList);
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing key in any menu item makes the method return null, discarding the
                // items already parsed.
                return null;
            }
        }
        return dormMenuBean;
    }

    public AreaResponse parseShoeMapList(String params){
        AreaResponse areaResponse = null;
        String result = requestServer(params);
        if (null != result) {
            areaResponse = new AreaResponse();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject resultObject = jsonObject.getJSONObject("GetShoeMapListResult");
                areaResponse.setIsOk(resultObject.getString("IsOK"));
                areaResponse.setMsg(resultObject.getString("Msg"));
                List<ItemGroup> areaList = new ArrayList<ItemGroup>();
                // Areas are read only when IsOK is the string "1". On any other value setAreas is
                // never called, so callers must check IsOK before reading areas. When IsOK is "1",
                // a missing "Area" or "floor" key makes the whole method return null.
                if ("1".equals(areaResponse.getIsOk())) {
                    JSONArray areaArray = resultObject.getJSONArray("Area");
                    for (int i = 0; i < areaArray.length(); i++){
                        ItemGroup itemGroup = new ItemGroup();
                        JSONObject areaObject = areaArray.getJSONObject(i);
                        itemGroup.setName(areaObject.getString("AreaName"));
                        // Each area must contain a "floor" array, even an empty one. Otherwise the
                        // whole response is rejected.
                        JSONArray floorArray = areaObject.getJSONArray("floor");
                        List<FloorInfo> floorInfoList = new ArrayList<FloorInfo>();
                        for (int j = 0; j < floorArray.length(); j++){
                            FloorInfo floor = new FloorInfo();
                            JSONObject floorObject = floorArray.getJSONObject(j);
                            floor.setFloorName(floorObject.getString("FloorName"));
                            floor.setSafetyMapUrl(floorObject.getString("SAFETY_MAP_URL"));
                            floorInfoList.add(floor);
                        }
                        itemGroup.setSubItems(floorInfoList);
                        areaList.add(itemGroup);
                    }
                    areaResponse.setAreas(areaList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return areaResponse;
    }

	/** 获取鞋柜管理员返回的相关信息 **/
	public QueryFormData parseAdminShoeBoxInfo(String soap_string) {
		// A null response returns null without parsing, so callers get null both for no response
		// and for an unparsable one.
		String itemXML = requestServer(soap_string);
		QueryFormData data = null;
		if (itemXML != null) {
			data = new QueryFormData();
			try {
				JSONObject json = new JSONObject(itemXML);
				JSONObject json_QueryAdminShoeBoxInfoResult = json
						.getJSONObject("QueryAdminShoeBoxInfoResult");
				data.setIsOk(json_QueryAdminShoeBoxInfoResult.getString("IsOK"));
				data.setMsg(json_QueryAdminShoeBoxInfoResult.getString("Msg"));

				// 解析工厂下拉列表
				JSONArray FactoryList = json_QueryAdminShoeBoxInfoResult
						.getJSONArray("FactoryList");
				// The lists keep the server's order, so spinner positions match array indices. An
				// empty FactoryList gives an empty list, not null.
				List<SimpleKeyValue> spn_entitys = new ArrayList<SimpleKeyValue>();
				for (int i = 0; i < FactoryList.length(); i++) {
					JSONObject factoryData = FactoryList.getJSONObject(i);
					SimpleKeyValue factory = new SimpleKeyValue();
					factory.setKey(factoryData.getString("FactoryID"));
					factory.setValue(factoryData.getString("FactoryName"));
					spn_entitys.add(factory);
				}
				data.setFactoryList(spn_entitys);

				// 解析状态下拉列表
				JSONArray RepairsStateList = json_QueryAdminShoeBoxInfoResult
						.getJSONArray("RepairsStateList");
				List<SimpleKeyValue> spn_entitys_state = new ArrayList<SimpleKeyValue>();
				for (int i = 0; i < RepairsStateList.length(); i++) {
					JSONObject factoryData = RepairsStateList.getJSONObject(i);
					SimpleKeyValue factory = new SimpleKeyValue();
					factory.setKey(factoryData.getString("REPAIR_STATUS"));
					factory.setValue(factoryData.getString("REPAIR_STATUS_DESC"));
					spn_entitys_state.add(factory);
				}
				data.setRepairsStateList(spn_entitys_state);

				// 解析类型下拉列表
				JSONArray RepairsTypeList = json_QueryAdminShoeBoxInfoResult
						.getJSONArray("RepairsTypeList");
				List<SimpleKeyValue> spn_entitys_type = new ArrayList<SimpleKeyValue>();
				for (int i = 0; i < RepairsTypeList.length(); i++) {
					JSONObject factoryData = RepairsTypeList.getJSONObject(i);
					SimpleKeyValue factory = new SimpleKeyValue();
					factory.setKey(factoryData.getString("RepairsTypeID"));
					factory.setValue(factoryData.getString("RepairsTypeName"));
					spn_entitys_type.add(factory);
				}
				data.setRepairsTypeList(spn_entitys_type);

			} catch (JSONException e) {
				e.printStackTrace();
				// Dropping the half-filled bean means a non-null result always has all three lists
				// set.
				data = null;
			}
		}
		return data;
	}

	/** 获取鞋柜检索管理员返回的相关信息列表 **/
	public ShoeBoxResult parseShoeBoxInfo2(String soap_string) {
		String itemXML = requestServer(soap_string);
		ShoeBoxResult shoeboxResult = null;
		if (itemXML != null) {

			shoeboxResult = new ShoeBoxResult();
			try {
				JSONObject json = new JSONObject(itemXML);
				JSONObject GetShoeBoxInfoResult = json
						.getJSONObject("GetShoeBoxInfoResult");
				shoeboxResult.setIsOk(GetShoeBoxInfoResult.getString("IsOK"));
				shoeboxResult.setMsg(GetShoeBoxInfoResult.getString("Msg"));

				// 解析鞋柜信息
				JSONArray shoeboxarray = GetShoeBoxInfoResult
						.getJSONArray("ShoeBoxList");
				List<ShoeBoxItem> boxEntitys = new ArrayList<ShoeBoxItem>();
				for (int i = 0; i < shoeboxarray.length(); i++) {
					JSONObject shoe_status = shoeboxarray.getJSONObject(i);
					ShoeBoxItem shoebox_status_entity = new ShoeBoxItem();
					shoebox_status_entity.setEmpNo(shoe_status
							.getString("strEmp_No"));
					shoebox_status_entity.setEmpName(shoe_status
							.getString("strEmp_Name"));
					// ShoeBoxCode is filled from strOld_ShoeBox, because this listing carries no
					// other box code.
					shoebox_status_entity.setShoeBoxCode(shoe_status
							.getString("strOld_ShoeBox"));
					shoebox_status_entity.setRepairsType(shoe_status
							.getString("strRepairsType"));
					shoebox_status_entity.setRepairsDate(shoe_status
							.getString("strRepairsDate"));
					shoebox_status_entity.setRepairsWay(shoe_status
							.getString("strRepairsWay"));
					shoebox_status_entity.setResult(shoe_status
							.getString("strRepairsResult"));
					shoebox_status_entity.setConfirmResult(shoe_status
							.getString("strConfirmResult"));
					shoebox_status_entity.setRemark(shoe_status
							.getString("strRemark"));
					boxEntitys.add(shoebox_status_entity);
				}
				shoeboxResult.setShoeBoxList(boxEntitys);

			} catch (JSONException e) {
				e.printStackTrace();
				// Same rule as the other shoe-box parsers: any JSON error returns null, never a
				// partial result.
				shoeboxResult = null;
			}
		}
		return shoeboxResult;
	}

	/** 获取鞋柜调剂单交易跟踪结果 **/
	public ExchangeListResult parseRelocationFormTrace(String soap_string) {
		String itemXML = requestServer(soap_string);
		ExchangeListResult exchangeResult = null;
		if (itemXML != null) {
			exchangeResult = new ExchangeListResult();
			try {
				JSONObject json = new JSONObject(itemXML);
				JSONObject GetRelocationFormTraceResult = json
						.getJSONObject("GetRelocationFormTraceByIDResult");
				exchangeResult.setIsOk(GetRelocationFormTraceResult.getString("IsOK"));
				exchangeResult.setMsg(GetRelocationFormTraceResult.getString("Msg"));
				JSONArray exchangeRecord = GetRelocationFormTraceResult
						.getJSONArray("RelocationFormTraceDetail");
				List<ExchangeRecord> recordList = new ArrayList<ExchangeRecord>();
				for (int i = 0; i < exchangeRecord.length(); i++) {
					JSONObject record = exchangeRecord.getJSONObject(i);
					ExchangeRecord entity = new ExchangeRecord();
					entity.setApplyNo(record.getString("APPLY_NO"));
					entity.setApplyStatus(record.getString("APPLY_STATUS"));
					entity.setApplyStatusDesc(record.getString("APPLY_STATUS_DESC"));
					entity.setResultDesc(record.getString("RESULT_DESC"));
					// Each record describes the box before and after relocation. The _OLD and _NEW
					// key suffixes decide which BoxLocation receives the values.
					BoxLocation location_old = new BoxLocation();
					BoxLocation location_new = new BoxLocation();
					location_old.setBoxCode(record.getString("BOX_CODE_OLD"));
					location_old.setBoxArea(record.getString("BOX_AREA_OLD"));
					location_old.setPosition(record.getString("SHOEBOX_POSTION_OLD"));
					entity.setOldLocation(location_old);
					location_new.setBoxCode(record.getString("BOX_CODE_NEW"));
					location_new.setBoxArea(record.getString("BOX_AREA_NEW"));
					location_new.setPosition(record.getString("SHOEBOX_POSTION_NEW"));
					entity.setNewLocation(location_new);

					recordList.add(entity);
				}
				exchangeResult.setTraceList(recordList);

			} catch (JSONException e) {
				e.printStackTrace();
				exchangeResult = null;
			}
		}
		return exchangeResult;
	}

	/** 获取鞋柜报修单交易跟踪结果 **/
	public ShoeBoxResult parseShoeBoxRepairsFormTrace(String soap_string) {
		String itemXML = requestServer(soap_string);
		ShoeBoxResult shoeBoxResult = null;
		if (itemXML != null) {
			shoeBoxResult = new ShoeBoxResult();

			try {
				JSONObject json = new JSONObject(itemXML);
				JSONObject ShoeResult = json
						.getJSONObject("GetShoeBoxRepairsFormTraceByIDResult");
				shoeBoxResult.setIsOk(ShoeResult.getString("IsOK"));
				shoeBoxResult.setMsg(ShoeResult.getString("Msg"));
				JSONArray shoeList = ShoeResult
						.getJSONArray("shoeBoxRepairsFormTraceDetail");
				List<ShoeBoxItem> shoeBoxItem = new ArrayList<ShoeBoxItem>();
				for (int i = 0; i < shoeList.length(); i++) {
					JSONObject shoeObject = shoeList.getJSONObject(i);
					ShoeBoxItem shoe_result = new ShoeBoxItem();
					shoe_result.setApplyNo(shoeObject.getString("strApplyNo"));
					shoe_result.setShoeBoxCode(shoeObject.getString("strShoeBoxCode"));
					shoe_result.setResult(shoeObject.getString("strResultDesc"));
					shoe_result
							.setRepairStatus(shoeObject.getString("strRepairStatus"));
					shoe_result.setShoeBoxArea(shoeObject.getString("strShoeBoxArea"));
					// Keys are remapped here: strShoeBoxType goes into RepairsType and strStatus
					// into Remark, so readers of ShoeBoxItem find repair data under those getters.
					shoe_result.setRepairsType(shoeObject.getString("strShoeBoxType"));
					shoe_result.setRemark(shoeObject.getString("strStatus"));
				
					shoeBoxItem.add(shoe_result);
				}
				shoeBoxResult.setShoeBoxList(shoeBoxItem);

			} catch (JSONException e) {
				e.printStackTrace();
				shoeBoxResult = null;
			}

		}
		return shoeBoxResult;
	}

	/** 获取鞋柜交回申请单交易跟踪结果 **/
	public ShoeBoxReturnResult parseShoeBoxReturnFormTrace(String soap_Data) {
		String itemXML = requestServer(soap_Data);
		ShoeBoxReturnResult retrunResult = null;
		if (itemXML != null) {
			retrunResult = new ShoeBoxReturnResult();
			try {
				JSONObject json = new JSONObject(itemXML);
				JSONObject GetShoeBoxReturnFormTraceByIDResult = json
						.getJSONObject("GetShoeBoxReturnFormTraceByIDResult");
				retrunResult.setIsOk(GetShoeBoxReturnFormTraceByIDResult
						.getString("IsOK"));
				retrunResult.setMsg(GetShoeBoxReturnFormTraceByIDResult
						.getString("Msg"));
				List<ShoeBoxReturnTrace> returnList = new ArrayList<ShoeBoxReturnTrace>();
				JSONArray returnTrace = GetShoeBoxReturnFormTraceByIDResult
						.getJSONArray("ShoeBoxReturnFormTraceDetail");
				for (int i = 0; i < returnTrace.length(); i++) {
					JSONObject returnJson = returnTrace.getJSONObject(i);
					ShoeBoxReturnTrace trace = new ShoeBoxReturnTrace();
					trace.setReturnBatch(returnJson.getString("strRETURN_BATCH"));
					trace.setReturnDesc(returnJson.getString("strRETURN_DESC"));
					trace.setReturnStatus(returnJson.getString("strRETURN_STATUS"));
					trace.setStatusDesc(returnJson.getString("strSTATUS_DESC"));
					trace.setReturnTypeDesc(returnJson.getString("strRETURN_TYPE_DESC"));
					// Return records have no position, so only code and area are set on this
					// BoxLocation.
					BoxLocation location = new BoxLocation();
					location.setBoxCode(returnJson.getString("strRETURN_BOX_CODE"));
					location.setBoxArea(returnJson.getString("strBOX_CODE_AREA"));
					trace.setLocation(location);
					returnList.add(trace);

				}
				retrunResult.setTraceList(returnList);

			} catch (JSONException e) {
				e.printStackTrace();
				retrunResult = null;
			}
		}
		return retrunResult;
	}

	/**
	 * 获取宿舍平面图返回的相关信息
	 * **/
	public LifeDormitoryPlanBean parseDormMapList(String soap_string) {
		String itemXML = requestServer(soap_string);
		LifeDormitoryPlanBean list_entity = null;
		if (itemXML != null) {
			list_entity = new LifeDormitoryPlanBean();
			try {
				JSONObject json = new JSONObject(itemXML);
				JSONObject object = json.getJSONObject("GetDormMapListResult");
				list_entity.setIsOk(object.getString("IsOK"));
				list_entity.setMsg(object.getString("Msg"));
				JSONArray array = object.getJSONArray("Dormarea");
				List<DormArea> areaList = new ArrayList<DormArea>();
				// Nesting is four levels deep: area, then building, then floor, then room type. An
				// empty array at any level yields an empty list at that level.
				for (int i = 0; i < array.length(); i++) {
					JSONObject areaObject = array.getJSONObject(i);
					DormArea area = new DormArea();
					area.setAreaName(areaObject.getString("DormAreaName"));
					JSONArray buildArray = areaObject.getJSONArray("Dormbulid");
					List<BuildingBean> buildList = new ArrayList<BuildingBean>();
					for (int j = 0; j < buildArray.length(); j++) {
						JSONObject buildObject = buildArray.getJSONObject(j);
						BuildingBean build = new BuildingBean();
						build.setBuildingName(buildObject.getString("DormBulidName"));
						JSONArray floorArray = buildObject
								.getJSONArray("Dormfloor");
						List<DormFloor> floorList = new ArrayList<DormFloor>();
						for (int m = 0; m < floorArray.length(); m++) {
							JSONObject floorObject = floorArray.getJSONObject(m);
							DormFloor floor = new DormFloor();
							floor.setFloorName(floorObject
									.getString("DormFloorName"));
							JSONArray typeArray = floorObject
									.getJSONArray("Dormtype");
							List<DormRoomType> typeList = new ArrayList<DormRoomType>();
							for (int n = 0; n < typeArray.length(); n++) {
								JSONObject typeObject = typeArray
										.getJSONObject(n);
								DormRoomType type = new DormRoomType();
								type.setTypeName(typeObject.getString("TypeName"));
								type.setMapUrl(typeObject
										.getString("DORM_MAP_URL"));
								typeList.add(type);
							}
							floor.setTypeList(typeList);
							floorList.add(floor);
						}
						build.setFloorList(floorList);
						buildList.add(build);
					}
					area.setBuildingList(buildList);
					areaList.add(area);
				}
				list_entity.setDormAreaBean_list(areaList);

			} catch (JSONException e) {
				// Unlike the shoe-box parsers, this catch keeps the bean. On a JSON error the
				// caller gets a non-null LifeDormitoryPlanBean with only the fields set before the
				// failure, and the area list may be unset.
				e.printStackTrace();
			}
		}
		return list_entity;
	}

	/**
	 * Fetches the home page and parses it under the GetAKDHomepage3Result key. A null response
	 * gives null.
	 */
	public HomePageResult parseHomePage(Context context, String soap_string1) {
		String itemXML = requestServer(soap_string1);

		HomePageResult homePage = null;
		if (itemXML != null) {
			homePage = parseHomePageResult(context, itemXML,
						"GetAKDHomepage3Result");
		}
		return homePage;
	}

	/**
	 * Static so it can run on any raw response string, including the full string stored in the
	 * menu cache. tableName selects the wrapper object and also decides which cache slot is
	 * written.
	 */
	public static HomePageResult parseHomePageResult(Context context,
			String string, String tableName) {
		HomePageResult homePage = new HomePageResult();
		try {
			JSONObject object = new JSONObject(string);
			JSONObject json = object.getJSONObject(tableName);
			homePage.setIsOk(json.getString("IsOK"));
			homePage.setMsg(json.getString("Msg"));
			
			// 请求成功时缓存原始数据
			if(homePage.getIsOk().equals("1")){
				if(tableName.equals("GetAKDHomepage3Result")){
					AppPrefs.setMenuValue(AppContants.MenuKey.HomePage.toString(), string);
				}else if(tableName.equals("GetNoticeDeliverResult")){
					AppPrefs.setMenuValue(AppContants.MenuKey.NoticeList.toString(), string);
				}
			}
			
			homePage.setIsShow(json.getString("IsShow"));
			// HasNewMsg is the only optional key here; leaving it out does not abort the parse.
			if(json.has("HasNewMsg")){
				homePage.setHasNewMsg(json.getString("HasNewMsg"));
			}
			homePage.setLinkUrl(json.getString("LinkUrl"));
			homePage.setShowSite(json.getString("ShowSite"));
			List<HomeFirstItem> firstItems = new ArrayList<HomeFirstItem>();
			JSONArray array = json.getJSONArray("List");

			for (int i = 0; i < array.length(); i++) {
				JSONObject itemObject = array.getJSONObject(i); // 获得一级标题的数据
				HomeFirstItem firstItem = new HomeFirstItem();
				firstItem.setAndroidClass(itemObject.getString("AndroidClass")); // 样式
				firstItem.setAndroidFontSize(itemObject
						.getString("AndroidFontSize")); // 标题字体大小
				firstItem.setBgColor(itemObject.getString("BgColor")); // 标题背景颜色
				firstItem.setBgColor2(itemObject.getString("BgColor2")); // 标题背景颜色2
				firstItem.setLinkType(itemObject.getString("LinkType")); // 链接类型
				firstItem.setLinkUrl(itemObject.getString("LinkUrl")); // 跳转链接
				firstItem.setPicUrl(itemObject.getString("PicUrl")); // 图片地址
				firstItem.setSectionId(itemObject.getString("SectionId")); // 服务器端主页 ID
				firstItem.setSectionType(itemObject.getString("SectionType")); // 第一级的标题类型
				firstItem.setSubTitle(itemObject.getString("SubTitle")); // 副标题
				firstItem.setTitle(itemObject.getString("Title")); // 标题
				firstItem.setTitleAlign(itemObject.getString("TitleAlign")); // 标签对齐方式
				firstItem.setTitleColor(itemObject.getString("TitleColor")); // 字体颜色
				firstItem.setTitleIcon(itemObject.getString("TitleIcon")); // 字体图标
				firstItem.setBulletin(itemObject.getString("Bulletin"));
				firstItem.setS9ID(itemObject.getString("S9ID")); // 服务端ID
				firstItem.setFuncName(itemObject.getString("FuncName"));

				JSONArray secondArray = itemObject.getJSONArray("List"); // 获取二级的数据
				JSONArray secondArray2 = itemObject.getJSONArray("List2"); // 获取二级列表的数据

				List<HomeSecondItem> secondItems = new ArrayList<HomeSecondItem>();
				List<HomeSecondItem> secondItems2 = new ArrayList<HomeSecondItem>();
				List<TextSwitcherItem> tItems = new ArrayList<TextSwitcherItem>();
				List<TextSwitcherItem> tItems2 = new ArrayList<TextSwitcherItem>(); // 字体滚动

				// tItems and tItems2 grow in step with secondItems, so index j refers to the same
				// server entry in all three lists.
				for (int j = 0; j < secondArray.length(); j++) {
					JSONObject second = secondArray.getJSONObject(j);
					// parseHomeSecondItem swallows its own errors, but the getString calls below
					// read the same object and still throw. So an entry missing Title, for
					// example, aborts the whole page.
					secondItems.add(parseHomeSecondItem(second));
					// One entry yields two scrolling-text items. tItem shows Title in TitleColor;
					// tItem2 shows SubTitle in SuBTitleColor and also carries the share fields.
					TextSwitcherItem tItem = new TextSwitcherItem();
					TextSwitcherItem tItem2 = new TextSwitcherItem();
					tItem.setAndroidClass(second.getString("AndroidClass")); // 样式
					tItem.setLinkType(second.getString("LinkType")); // 链接类型
					tItem.setLinkUrl(second.getString("LinkUrl")); // 跳转链接
					tItem.setTitle(second.getString("Title")); // 标题
					tItem.setColor(second.getString("TitleColor")); // 字体颜色
					tItem.setId(second.getString("ID"));
					tItem.setSectionId(second.getString("SectionId")); // 服务器端主页 ID
					tItem.setSectionType(second.getString("SectionType")); // 第二级标题类型

					tItem2.setAndroidClass(second.getString("AndroidClass")); // 样式
					tItem2.setLinkType(second.getString("LinkType")); // 链接类型
					tItem2.setLinkUrl(second.getString("LinkUrl")); // 跳转链接
					tItem2.setTitle(second.getString("SubTitle")); // 副标题
					tItem2.setColor(second.getString("SuBTitleColor")); // 副标题颜色
					tItem2.setId(second.getString("ID"));
					tItem2.setSectionId(second.getString("SectionId")); // 服务器端主页 ID
					tItem2.setSectionType(second.getString("SectionType")); // 第二级标题类型

					tItem2.setIsShare(second.getString("IsShare"));//分享数据 是否分享
					tItem2.setShareDesc(second.getString("ShareDesc"));//描述
					tItem2.setShareIcon(second.getString("ShareIcon"));//图标
					tItem2.setShareTitle(second.getString("ShareTitle"));//标题

					tItems.add(tItem); //标题列表
					tItems2.add(tItem2); //副标题列表
				}

				for (int m = 0; m < secondArray2.length(); m++) {
					// List2 entries are read only by parseHomeSecondItem. An entry missing a key
					// is therefore kept as a partly filled item instead of failing the page.
					secondItems2.add(parseHomeSecondItem(secondArray2
							.getJSONObject(m)));
				}
				firstItem.setHomeSecondItems(secondItems); // 设置二级列表的数据
				firstItem.setList2(secondItems2); // 设置二级列表的数据2
				firstItem.settItems1(tItems); // 设置标题文字数据
				firstItem.settItems2(tItems2); // 设置副标题文字数据

				firstItems.add(firstItem);
			}
			homePage.setHomeFirstItems(firstItems);
		} catch (JSONException e) {
			// On a JSON error the partly filled HomePageResult is still returned, never null.
			// Fields and lists after the failing key stay unset.
			e.printStackTrace();
		}
		return homePage;
	}

	/**
	 * Catches JSONException itself and returns the item with fields filled up to the first missing
	 * key. Later fields keep their defaults, and the caller cannot tell the item is incomplete.
	 */
	private static HomeSecondItem parseHomeSecondItem(JSONObject secondObject) {
		HomeSecondItem secondItem = new HomeSecondItem();
		try {
			secondItem.setAndroidSubTitleFontSize(secondObject
					.getString("AndroidSubTitleFontSize")); // 副标题字体大小
			secondItem.setAndroidClass(secondObject.getString("AndroidClass")); // 样式
			secondItem.setAndroidTitleFontSize(secondObject
					.getString("AndroidTitleFontSize")); // 标题字体大小
			secondItem.setBgColor(secondObject.getString("BgColor")); // 背景颜色
			secondItem.setBgColor2(secondObject.getString("BgColor2")); // 背景颜色2
			secondItem.setCompanyId(secondObject.getString("CompanyId")); // 公司ID
			secondItem.setCurrentIndex(secondObject.getString("CurrentIndex"));
			secondItem.setiD(secondObject.getString("ID")); // 服务端ID
			secondItem.setImgScale(secondObject.getString("ImgScale")); // 图片缩放
			secondItem.setLinkType(secondObject.getString("LinkType")); // 链接类型
			secondItem.setLinkUrl(secondObject.getString("LinkUrl")); // 跳转链接
			secondItem.setPicUrl(secondObject.getString("PicUrl")); // 图片URL地址
			secondItem.setPlaceType(secondObject.getString("PlaceType"));
			secondItem.setRowNum(secondObject.getString("RowNum"));
			secondItem.setSectionId(secondObject.getString("SectionId")); // 服务器端主页 ID
			secondItem.setSectionType(secondObject.getString("SectionType")); // 二级类型
			secondItem.setSubTitle(secondObject.getString("SubTitle")); // 副标题
			secondItem.setSuBTitleColor(secondObject.getString("SuBTitleColor")); // 副标题颜色
			secondItem.setTitle(secondObject.getString("Title")); // 标题
			secondItem.setTitleColor(secondObject.getString("TitleColor")); // 标题颜色
			secondItem.setWidthScale(secondObject.getString("WidthScale")); // 宽的比例
			secondItem.setNextAndroidClass(secondObject.getString("NextAndroidClass"));//下一个样式
			secondItem.setNextLinkType(secondObject.getString("NextLinkType"));//下一个链接类型
			
			secondItem.setIsValidate(secondObject.getString("IsValidate"));//是否需要验证
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return secondItem;
	}

	/**
	 * 获取我的小喇叭状态
	 * **/
	public MyInfoTipsResult parseMineAlert(String soap_string) {
		String itemXML = requestServer(soap_string);
		MyInfoTipsResult result = null;
		if (itemXML != null) {
			result = new MyInfoTipsResult();
			try {
				JSONObject json = new JSONObject(itemXML);
				JSONObject array = json.getJSONObject("GetMineAlertResult");
				result.setIsOk(array.getString("IsOK"));
				result.setMsg(array.getString("Msg"));
				result.setDesc(array.getString("Desc"));
				result.setIsShow(array.getString("IsShow"));
				result.setIcon(array.getString("Icon"));

			} catch (JSONException e) {
				e.printStackTrace();
				// A JSON error returns null here, so a non-null result always has all five fields
				// set.
				result = null;
			}
		}
		return result;
	}

	/**
	 * Builds the dimission init bean from four lists: DimissionType with nested subDataList
	 * entries, GJJDataList, SBDataList and InjuryDataList. All of them must be present, even if
	 * empty.
	 */
	public LeaveBean parseDimissionInit(String flag) {
		int k = 0;
		// requestServer returning null is the only path that makes this method return null.
		String result = requestServer(flag);
		LeaveBean leaveBean = null;
		if (result != null) {
			leaveBean = new LeaveBean();
			try {
				JSONObject jsonObject = new JSONObject(result);
				jsonObject = jsonObject.getJSONObject("GetDimissionInitResult");
				leaveBean.setIsOk(jsonObject.getString("IsOK"));
				leaveBean.setMsg(jsonObject.getString("Msg"));
				JSONArray jsonArray = jsonObject.getJSONArray("DimissionType");
				// Each list is handed to the bean only after its loop ends. A malformed entry
				// therefore drops that whole list and every later one, not just the bad entry.
				List<LeaveItemBean> leaveItems = new ArrayList<LeaveItemBean>();
				JSONObject temp, temp2;
				LeaveItemBean leaveItem;
				LeaveItemListBean listItem;
				for (int i = 0; i < jsonArray.length(); i++) {
					temp = jsonArray.getJSONObject(i);
					leaveItem = new LeaveItemBean();
					leaveItem.setCodeDesc(temp.getString("CODE_DESC"));
					leaveItem.setId(temp.getString("ID"));
					JSONArray subArray = temp.getJSONArray("subDataList");
					List<LeaveItemListBean> subList = new ArrayList<LeaveItemListBean>();
					for (int j = 0; j < subArray.length(); j++) {
						temp2 = subArray.getJSONObject(j);
						listItem = new LeaveItemListBean();
						listItem.setCodeDesc(temp2.getString("CODE_DESC"));
						listItem.setId(temp2.getString("ID"));
						subList.add(listItem);
					}
					leaveItem.setSubDataList(subList);
					leaveItems.add(leaveItem);
				}
				leaveBean.setDimissionType(leaveItems);
				JSONArray gjjArray = jsonObject.getJSONArray("GJJDataList");
				List<LeaveItemListBean> gjjList = new ArrayList<LeaveItemListBean>();
				for (int i = 0; i < gjjArray.length(); i++) {
					temp = gjjArray.getJSONObject(i);
					listItem = new LeaveItemListBean();
					listItem.setCodeDesc(temp.getString("CODE_DESC"));
					listItem.setId(temp.getString("ID"));
					gjjList.add(listItem);
				}
				leaveBean.setgJJDataList(gjjList);
				JSONArray sbArray = jsonObject.getJSONArray("SBDataList");
				List<LeaveItemListBean> sbList = new ArrayList<LeaveItemListBean>();
				for (int i = 0; i < sbArray.length(); i++) {
					temp = sbArray.getJSONObject(i);
					listItem = new LeaveItemListBean();
					listItem.setCodeDesc(temp.getString("CODE_DESC"));
					listItem.setId(temp.getString("ID"));
					sbList.add(listItem);
				}
				leaveBean.setsBDataList(sbList);
				JSONArray injuryArray = jsonObject.getJSONArray("InjuryDataList");
				List<LeaveItemListBean> injuryList = new ArrayList<LeaveItemListBean>();
				// k starts at 0 and is not touched before this loop, so the whole injury array is
				// read, like the loops above.
				for (; k < injuryArray.length(); k++) {
					temp = injuryArray.getJSONObject(k);
					listItem = new LeaveItemListBean();
					listItem.setCodeDesc(temp.getString("CODE_DESC"));
					listItem.setId(temp.getString("ID"));
					injuryList.add(listItem);
				}
				leaveBean.setInjuryDataList(injuryList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return leaveBean;
	}

	/**
	 * Parses the floating-menu list. Every Menu entry must carry all five keys, because getString
	 * throws on a missing key.
	 */
	public SuspendBean parseMoreList(String flag) {
		String result = requestServer(flag);
		SuspendBean suspendBean = null;
		if (result != null) {
			suspendBean = new SuspendBean();
			try {
				JSONObject jsonObject = new JSONObject(result);
				jsonObject = jsonObject.getJSONObject("GetMoreListResult");
				suspendBean.setIsOk(jsonObject.getString("IsOK"));
				suspendBean.setMsg(jsonObject.getString("Msg"));
				JSONArray jsonArray = jsonObject.getJSONArray("Menu");
				List<SuspendMenuBean> suspendMenuBeans = new ArrayList<SuspendMenuBean>();
				JSONObject temp;
				SuspendMenuBean suspendMenuBean;
				for (int i = 0; i < jsonArray.length(); i++) {
					temp = jsonArray.getJSONObject(i);
					suspendMenuBean = new SuspendMenuBean();
					suspendMenuBean.setIconName(temp.getString("IconName"));
					suspendMenuBean.setMenuName(temp.getString("MenuName"));
					suspendMenuBean.setMenuType(temp.getString("MenuType"));
					suspendMenuBean.setWebURL(temp.getString("LinkUrl"));
					// The AndroidClassName string is not stored directly; whatever
					// AppUtil.loadClass returns for it is stored.
					suspendMenuBean.setAndroidClassName(AppUtil
							.loadClass(temp.getString("AndroidClassName")));
					suspendMenuBeans.add(suspendMenuBean);
				}
				suspendBean.setList(suspendMenuBeans);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return suspendBean;
	}

	/**
	 * 解析悬浮按钮菜单2
	 * 
	 * @param flag
	 */
	public SuspendBean parseMoreList2(String flag) {
		// Same menu layout as parseMoreList, plus the top-level Icon, IsShow and Name fields. Note
		// that the top-level key here is Icon, while parseMoreList3 reads IconName.
		String result = requestServer(flag);
		SuspendBean suspendBean = null;
		if (result != null) {
			suspendBean = new SuspendBean();
			try {
				JSONObject jsonObject = new JSONObject(result);
				jsonObject = jsonObject.getJSONObject("GetMoreList2Result");
				suspendBean.setIsOk(jsonObject.getString("IsOK"));
				suspendBean.setMsg(jsonObject.getString("Msg"));
				suspendBean.setIconName(jsonObject.getString("Icon"));
				suspendBean.setIsShow(jsonObject.getString("IsShow"));
				suspendBean.setName(jsonObject.getString("Name"));
				JSONArray jsonArray = jsonObject.getJSONArray("Menu");
				List<SuspendMenuBean> suspendMenuBeans = new ArrayList<SuspendMenuBean>();
				JSONObject temp;
				SuspendMenuBean suspendMenuBean;
				for (int i = 0; i < jsonArray.length(); i++) {
					temp = jsonArray.getJSONObject(i);
					suspendMenuBean = new SuspendMenuBean();
					suspendMenuBean.setIconName(temp.getString("IconName"));
					suspendMenuBean.setMenuName(temp.getString("MenuName"));
					suspendMenuBean.setMenuType(temp.getString("MenuType"));
					suspendMenuBean.setWebURL(temp.getString("LinkUrl"));
					suspendMenuBean.setAndroidClassName(AppUtil
							.loadClass(temp.getString("AndroidClassName")));
					suspendMenuBeans.add(suspendMenuBean);
				}
				suspendBean.setList(suspendMenuBeans);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return suspendBean;
	}

	/**
	 * Parses card info entries. The array key is spelled cartInfoList and the praise flag key is
	 * lowercase ispraise, so both must match the server exactly.
	 */
	public CardInfoBean parseCardInfoList(String flag){
		String result = requestServer(flag);
		CardInfoBean cardInfoList = null;
		if(result!=null){
			cardInfoList = new CardInfoBean();
			try {
				JSONObject localObject = new JSONObject(result);
				localObject = localObject.getJSONObject("GetCardInfoListResult");
				cardInfoList.setIsOk(localObject.getString("IsOK"));
				cardInfoList.setMsg(localObject.getString("Msg"));
				JSONArray jsonArray = localObject.getJSONArray("cartInfoList");
				List<CardInfo> cardInfos = new ArrayList<CardInfo>();
				JSONObject temp;
				CardInfo cardInfo;
				for (int i=0;i<jsonArray.length();i++){
					temp = jsonArray.getJSONObject(i);
					cardInfo = new CardInfo();
					cardInfo.setId(temp.getString("id"));
					cardInfo.setInfoTitle(temp.getString("infoTitle"));
					cardInfo.setPraiseCount(temp.getString("praiseCount"));
					cardInfo.setPublishDate(temp.getString("publishDate"));
					cardInfo.setViewCount(temp.getString("viewCount"));
					cardInfo.setIsPraise(temp.getString("ispraise"));
					cardInfos.add(cardInfo);
				}
				cardInfoList.setList(cardInfos);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cardInfoList;
	}

	/**
	 * Returns only the IsOK and Msg status of the count update.
	 */
	public CommonResult parseUpdateCartInfoCount(String flag){
		String result = requestServer(flag);
		CommonResult commonResult = null;
		if(result!=null){
			commonResult = new CommonResult();
			try {
				JSONObject localObject = new JSONObject(result);
				localObject = localObject.getJSONObject("UpdateCartInfoCountResult");
				commonResult.setIsOk(localObject.getString("IsOK"));
				commonResult.setMsg(localObject.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return commonResult;
	}

	/**
	 * The top level holds a single entry with its own link, class, ad image and ad URL, alongside
	 * the Menu array.
	 */
	public SuspendBean parseMoreList3(String flag) {
		String result = requestServer(flag);
		SuspendBean suspendBean = null;
		if (result != null) {
			suspendBean = new SuspendBean();
			try {
				JSONObject jsonObject = new JSONObject(result);
				jsonObject = jsonObject.getJSONObject("GetMoreList3Result");
				suspendBean.setIsOk(jsonObject.getString("IsOK"));
				suspendBean.setMsg(jsonObject.getString("Msg"));
				suspendBean.setIconName(jsonObject.getString("IconName"));
				suspendBean.setIsShow(jsonObject.getString("IsShow"));
				suspendBean.setName(jsonObject.getString("Name"));
				suspendBean.setLinkType(jsonObject.getString("LinkType"));
				suspendBean.setAndroidClassName(AppUtil
						.loadClass(jsonObject.getString("AndroidClassName")));
				suspendBean.setLinkUrl(jsonObject.getString("LinkUrl"));
				suspendBean.setShowType(jsonObject.getString("ShowType"));
				suspendBean.setMenuId(jsonObject.getString("MenuId"));
				suspendBean.setaDImg(jsonObject.getString("ADImg"));
				suspendBean.setaDUrl(jsonObject.getString("ADUrl"));
				JSONArray jsonArray = jsonObject.getJSONArray("Menu");
				List<SuspendMenuBean> suspendMenuBeans = new ArrayList<SuspendMenuBean>();
				JSONObject temp;
				SuspendMenuBean suspendMenuBean;
				for (int i = 0; i < jsonArray.length(); i++) {
					temp = jsonArray.getJSONObject(i);
					suspendMenuBean = new SuspendMenuBean();
					suspendMenuBean.setIconName(temp.getString("IconName"));
					suspendMenuBean.setMenuName(temp.getString("MenuName"));
					// Menu items in this response carry LinkType, which is stored as the item's
					// menu type.
					suspendMenuBean.setMenuType(temp.getString("LinkType"));
					suspendMenuBean.setWebURL(temp.getString("LinkUrl"));
					suspendMenuBean.setMenuId(temp.getString("MenuId"));
					suspendMenuBean.setAndroidClassName(AppUtil
							.loadClass(temp.getString("AndroidClassName")));
					suspendMenuBeans.add(suspendMenuBean);
				}
				suspendBean.setList(suspendMenuBeans);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return suspendBean;
	}

	/**
	 * Only iconUrl is read from each entry.
	 */
	public HospitalBean parseIconInfo(String flag) {
		String result = requestServer(flag);
		HospitalBean hospitalBean = null;
		if (result != null) {
			hospitalBean = new HospitalBean();
			try {
				JSONObject jsonObject = new JSONObject(result);
				jsonObject = jsonObject.getJSONObject("GetIconInfoResult");
				hospitalBean.setIsOk(jsonObject.getString("IsOK"));
				hospitalBean.setMsg(jsonObject.getString("Msg"));
				JSONArray jsonArray = jsonObject.getJSONArray("iconInfoList");
				List<HospitalItem> items = new ArrayList<HospitalItem>();
				JSONObject temp;
				HospitalItem item;
				for (int i = 0; i < jsonArray.length(); i++) {
					temp = jsonArray.getJSONObject(i);
					item = new HospitalItem();
					// The icon URL is kept in the item's code field.
					item.setCode(temp.getString("iconUrl"));
					items.add(item);
				}
				hospitalBean.setList(items);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return hospitalBean;
	}

	/**
	 * 我的书评解析
	 */
	public MyBookCommentBean parseBookComments(String flag) {
		// Every comment must include a ReplyCommentList array, even an empty one. Otherwise the
		// whole comment list is left unset.
		String result = requestServer(flag);
		MyBookCommentBean myBookCommentBean = null;
		if (result != null) {
			myBookCommentBean = new MyBookCommentBean();
			try {
				JSONObject jsonObject = new JSONObject(result);
				jsonObject = jsonObject.getJSONObject("GetBookCommentResult");
				myBookCommentBean.setIsOk(jsonObject.getString("IsOK"));
				myBookCommentBean.setMsg(jsonObject.getString("Msg"));
				JSONArray jsonArray = jsonObject.getJSONArray("Comments");
				List<MyBookCommentItemBean> items = new ArrayList<MyBookCommentItemBean>();
				JSONObject temp, temp2;
				MyBookCommentItemBean item;
				for (int i = 0; i < jsonArray.length(); i++) {
					temp = jsonArray.getJSONObject(i);
					item = new MyBookCommentItemBean();
					item.setContent(temp.getString("CONTENT"));
					item.setCommentID(temp.getString("CommentID"));
					item.setCommentPraiseTimes(temp
							.getString("CommentPraiseTimes"));
					item.setIsCommentPraise(temp.getString("IsCommentPraise"));
					item.setIsReplyComment(temp.getString("IsReplyComment"));
					item.setPublishTime(temp.getString("PUBLISH_TIME"));
					item.setUser(temp.getString("USER"));
					// 每个item中包含List<ReplyCommentList>的解析
					JSONArray jsonArray2 = temp
							.getJSONArray("ReplyCommentList");
					List<MyBookCommentItemItemBean> list = new ArrayList<MyBookCommentItemItemBean>();
					MyBookCommentItemItemBean item2;
					for (int j = 0; j < jsonArray2.length(); j++) {
						temp2 = jsonArray2.getJSONObject(j);
						item2 = new MyBookCommentItemItemBean();
						item2.setParentCommentId(temp2
								.getString("ParentCommentId"));
						item2.setReplyCommentContent(temp2
								.getString("ReplyCommentContent"));
						item2.setReplyToName(temp2.getString("ReplyToName"));
						item2.setUserEmpNo(temp2.getString("UserEmpNo"));
						item2.setOldCommentName(temp2
								.getString("OldCommentName"));
						list.add(item2);
					}
					item.setItemlist(list);
					items.add(item);
				}
				myBookCommentBean.setList(items);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return myBookCommentBean;
	}

	/**
	 * 解析用户自定义菜单
	 */
	public CustomMenuListResult parseCustomMenuList(String result) {
		// Unlike the other parsers, this takes an already fetched response string instead of a
		// request flag.
		CustomMenuListResult res = null;
		if (result != null) {
			res = new CustomMenuListResult();
			try {
				JSONObject jsonObject = new JSONObject(result);
				jsonObject = jsonObject
						.getJSONObject("GetCustomerMenuList4Result");
				res.setIsOk(jsonObject.getString("IsOK"));
				res.setMsg(jsonObject.getString("Msg"));
				res.setSite(jsonObject.getString("Site"));

				// The module list is read only when IsOK is exactly the string "1". For any other
				// value, the result carries just the status, message and site.
				if ("1".equals(res.getIsOk())) {
					List<CustomModuleBean> moduleList = new ArrayList<CustomModuleBean>();
					CustomModuleBean module = null;
					JSONArray jsonArray = jsonObject.getJSONArray("List");
					for (int i = 0; i < jsonArray.length(); i++) {
						module = new CustomModuleBean();
						// jsonObject is reused as a cursor. It is repointed to each module here
						// and to each menu item below, so the outer response object is no longer
						// reachable after this point.
						jsonObject = jsonArray.getJSONObject(i);
						module.setDeselectColor(jsonObject
								.getString("DeselectColor"));
						module.setSelectColor(jsonObject
								.getString("SelectColor"));
						module.setTitle(jsonObject.getString("Title"));
						module.setType(jsonObject.getString("Type"));
						// 添加menu
						List<CustomMenuItem> moduleItems = new ArrayList<CustomMenuItem>();
						CustomMenuItem moduleItem = null;
						// The inner array must be fetched before the item loop reassigns
						// jsonObject. Any module field read after that loop would come from the
						// last menu item instead.
						JSONArray jsonArray2 = jsonObject.getJSONArray("List");
						for (int j = 0; j < jsonArray2.length(); j++) {
							moduleItem = new CustomMenuItem();
							jsonObject = jsonArray2.getJSONObject(j);
							moduleItem.setIconPath(jsonObject
									.getString("IconPath"));
							moduleItem.setName(jsonObject.getString("Name"));
							moduleItem.setMenuId(jsonObject.getString("MenuId"));
							moduleItem.setWebUrl(jsonObject.getString("WebUrl"));
							moduleItem.setLinkType(jsonObject
									.getString("LinkType"));
							moduleItem.setTypeId(jsonObject.getString("TypeId"));
							moduleItem.setAndroidClass(jsonObject
									.getString("AndroidClass"));
							moduleItems.add(moduleItem);
						}
						module.setCustomMenuItems(moduleItems);
						moduleList.add(module);
					}
					res.setModuleList(moduleList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return res;
	}

		public CustomerListResult parseServiceList(String flag) {
		// Only IsOK is read unconditionally; this response has no Msg. On IsOK other than "1", the
		// tips and customer list are never set.
		String result = requestServer(flag);
		CustomerListResult customerListResult = null;
		if (result != null) {
			customerListResult = new CustomerListResult();
			try {
				JSONObject jsonObject = new JSONObject(result);
				jsonObject = jsonObject.getJSONObject("ServiceListResult");
				customerListResult.setIsOk(jsonObject.getString("IsOK"));
				List<CustomerService> customerServices = new ArrayList<CustomerService>();
				if ("1".equals(customerListResult.getIsOk())) {
					customerListResult.setTips(jsonObject.getString("prompt"));
					JSONArray jsonArray = jsonObject.getJSONArray("service_list");
					CustomerService customerService;
					for (int i = 0; i < jsonArray.length(); i++) {
						// Reassigning jsonObject is fine here, because nothing from the outer
						// object is read after the loop starts.
						jsonObject = jsonArray.getJSONObject(i);
						customerService = new CustomerService();
						customerService.setService_name(jsonObject.getString("service_name"));
						customerService.setService_type(jsonObject.getString("service_type"));
						customerService.setCount(jsonObject.getString("count"));
						customerServices.add(customerService);
					}
					customerListResult.setCustomerList(customerServices);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return customerListResult;
	}

	/**
	 * Reads the theme path together with the status fields.
	 */
	public GetThemePath parseThemePath(String flag) {
		String result = requestServer(flag);
		GetThemePath themePath = null;
		if (result != null) {
			themePath = new GetThemePath();
			try {
				JSONObject jsonObject = new JSONObject(result);
				jsonObject = jsonObject.getJSONObject("GetThemePathResult");
				themePath.setIsOk(jsonObject.getString("IsOK"));
				themePath.setMsg(jsonObject.getString("Msg"));
				themePath.setPath(jsonObject.getString("Path"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return themePath;
	}

	/**
	 * The nested object under GetMainPicResult is handed to fastjson, which maps it onto the bean
	 * class by field name.
	 */
	public GetMainPicResult parseMainPic(String flag) {
		GetMainPicResult mainPicResult = null;
		String result = requestServer(flag);
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// This empty bean is what the method returns when the wrapper key is missing.
				// getString throws before parseObject can replace it.
				mainPicResult = new GetMainPicResult();
				mainPicResult = com.alibaba.fastjson.JSONObject.parseObject(
						jsonObject.getString("GetMainPicResult"), GetMainPicResult.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mainPicResult;
	}

	/**
	 * Same fastjson mapping as parseMainPic, applied to the GetThemeInfoResult object.
	 */
	public GetThemeInfoResult parseThemeInfo(String flag) {
		GetThemeInfoResult themeInfoResult = null;
		String result = requestServer(flag);
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				themeInfoResult = new GetThemeInfoResult();
				themeInfoResult = com.alibaba.fastjson.JSONObject.parseObject(
						jsonObject.getString("GetThemeInfoResult"), GetThemeInfoResult.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return themeInfoResult;
	}

	/**
	 * Same fastjson mapping as parseMainPic, applied to the GetThemeBGInfoResult object.
	 */
	public GetThemeBGInfoResult parseThemeBGInfo(String flag) {
		GetThemeBGInfoResult themeBGInfoResult = null;
		String result = requestServer(flag);
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				themeBGInfoResult = new GetThemeBGInfoResult();
				themeBGInfoResult = com.alibaba.fastjson.JSONObject.parseObject(
						jsonObject.getString("GetThemeBGInfoResult"), GetThemeBGInfoResult.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return themeBGInfoResult;
	}

	/**
	 * Same fastjson mapping as parseMainPic, applied to the GetThemeToastsInfoResult object.
	 */
	public GetThemeToastsInfoResult parseThemeToastsInfo(String flag) {
		GetThemeToastsInfoResult themeToastsInfoResult = null;
		String result = requestServer(flag);
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				themeToastsInfoResult = new GetThemeToastsInfoResult();
				themeToastsInfoResult = com.alibaba.fastjson.JSONObject.parseObject(
						jsonObject.getString("GetThemeToastsInfoResult"), GetThemeToastsInfoResult.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return themeToastsInfoResult;
	}

	public SearchSongInfoResult parseSearchSongInfo(String flag) {
		// Each song entry needs all seven keys. One incomplete entry leaves the song list unset,
		// while IsOK and Msg are kept.
		String result = requestServer(flag);
		SearchSongInfoResult searchSongInfoResult = null;
		if (result != null) {
			searchSongInfoResult = new SearchSongInfoResult();
			try {
				JSONObject jsonObject = new JSONObject(result);
				jsonObject = jsonObject.getJSONObject("SearchSongInfoResult");
				searchSongInfoResult.setIsOk(jsonObject.getString("IsOK"));
				searchSongInfoResult.setMsg(jsonObject.getString("Msg"));
				List<SearchSongInfo> songInfos = new ArrayList<SearchSongInfo>();
				JSONArray jsonArray = jsonObject.getJSONArray("searchSongInfo");
				JSONObject temp;
				SearchSongInfo songInfo;
				for (int i = 0; i < jsonArray.length(); i++) {
					temp = jsonArray.getJSONObject(i);
					songInfo = new SearchSongInfo();
					songInfo.setId(temp.getString("id"));
					songInfo.setSonger(temp.getString("songer"));
					songInfo.setSongName(temp.getString("songName"));
					songInfo.setSongPicUrl(temp.getString("songPicUrl"));
					songInfo.setSource_song_id(temp.getString("source_song_id"));
					songInfo.setSong_source(temp.getString("song_source"));
					songInfo.setLinkUrl(temp.getString("linkUrl"));
					songInfos.add(songInfo);
				}
				searchSongInfoResult.setSearchSongInfo(songInfos);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return searchSongInfoResult;
	}

	/**
	 * Parses GetHotSingerSongListResult; never returns null.
	 */
	public HotSingerSongListResult parseHotSingerSongList(String path) {

		// Created up front, so when requestServer gives null the caller still gets an object, with
		// no fields set.
		HotSingerSongListResult hotSingerSongListResult = new HotSingerSongListResult();
		
		String jsonArrayString = requestServer(path);
		if (jsonArrayString != null) {
			hotSingerSongListResult = new HotSingerSongListResult();
			
			// Any missing key throws JSONException, which is caught below. The method still
			// returns the object created above, so callers must check its fields rather than test
			// for null.
			try {
				JSONObject root = new JSONObject(jsonArrayString);
				JSONObject subRoot = root.getJSONObject("GetHotSingerSongListResult");
				hotSingerSongListResult.setIsOk(subRoot.getString("IsOK"));
				hotSingerSongListResult.setMsg(subRoot.getString("Msg"));
				
				List<HotRequestInfo> hotRequestInfos = new ArrayList<HotRequestInfo>();
				
				// parse hotSingerInfo
				JSONArray hotSingerInfoArray = subRoot.getJSONArray("hotSingerInfo");
				HotRequestInfo hotSingerInfo = new HotRequestInfo();
				// A group is added only when its array has at least one entry. With an empty
				// "hotSingerInfo", the song group moves to index 0 of the list.
				if (hotSingerInfoArray != null && hotSingerInfoArray.length() > 0) {
					List<HotSingerInfo> hotSingerInfos = new ArrayList<HotSingerInfo>();
					
					for (int i = 0; i < hotSingerInfoArray.length(); i++) {
						JSONObject item = hotSingerInfoArray.getJSONObject(i);
						HotSingerInfo hsi = new HotSingerInfo();
						hsi.setNum(item.getString("num"));
						hsi.setSinger(item.getString("singer"));
						hsi.setSinger_pic_url(item.getString("singer_pic_url"));
						
						hotSingerInfos.add(hsi);
					}
					hotSingerInfo.setHotSingerInfos(hotSingerInfos);
					// The type strings "singer" and "songs" tell the two groups apart within the
					// one list.
					hotSingerInfo.setType("singer");
					hotSingerInfo.setTitle("热门歌手");
					
					hotRequestInfos.add(hotSingerInfo);
				}
				
				// parse hotSongInfo
				HotRequestInfo hotSongInfo = new HotRequestInfo();
				JSONArray hotSongInfoArray = subRoot.getJSONArray("hotSongInfo");
				// Songs follow the same rule. If both arrays are empty, the result holds an empty
				// list rather than no list.
				if (hotSongInfoArray != null && hotSongInfoArray.length() > 0) {
					List<HotSongInfo> hotSongInfos = new ArrayList<HotSongInfo>();
					for (int i = 0; i < hotSongInfoArray.length(); i++) {
						JSONObject item = hotSongInfoArray.getJSONObject(i);
						HotSongInfo hsi = new HotSongInfo();
						hsi.setNum(item.getString("num"));
						hsi.setSong_name(item.getString("song_name"));
						hsi.setSong_pic_url(item.getString("song_pic_url"));
						
						hotSongInfos.add(hsi);
					}
					hotSongInfo.setHotSongInfos(hotSongInfos);
					hotSongInfo.setType("songs");
					hotSongInfo.setTitle("热门歌曲");
					
					hotRequestInfos.add(hotSongInfo);
				}
				
				// Reached only when both arrays parse. A JSONException in either loop leaves the
				// request-info list unset, while IsOk and Msg keep the values already read.
				hotSingerSongListResult.setHotRequestInfos(hotRequestInfos);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return hotSingerSongListResult;
	}

	
	/**
	 * Returns null when requestServer gives null, or when the outer JSON or the wrapper key fails
	 * to parse.
	 */
	public GetIDCardUpdateResult parseIDCardUpdateResult(String path){
		
		GetIDCardUpdateResult result = null;
		
		String jsonString = requestServer(path);
		if (jsonString != null) {
			try {
				JSONObject root = new JSONObject(jsonString);
				result = new GetIDCardUpdateResult();
				// The nested "GetIDCardUpdateResult" value is read as text and mapped by fastjson.
				// A fastjson parse error is not an org.json JSONException, so it is not caught
				// here and leaves the method.
				result = com.alibaba.fastjson.JSONObject.parseObject(root.getString("GetIDCardUpdateResult"), GetIDCardUpdateResult.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	/**
	 * Same rules as parseIDCardUpdateResult, reading the "SetIDCardUpdateResult" wrapper key.
	 */
	public SetIDCardUpdateResult parseSetIDCardUpdateResult(String path){
		
		SetIDCardUpdateResult result = null;
		
		String jsonString = requestServer(path);
		if (jsonString != null) {
			try {
				JSONObject root = new JSONObject(jsonString);
				result = new SetIDCardUpdateResult();
				result = com.alibaba.fastjson.JSONObject.parseObject(root.getString("SetIDCardUpdateResult"), SetIDCardUpdateResult.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
		
	}

	
	/**
	 * Same rules as parseIDCardUpdateResult, reading the "GetTempCardInfoResult" wrapper key.
	 */
	public GetTempCardInfoResult parseTempCardInfoResult(String path){
		
		GetTempCardInfoResult result = null;
		
		String jsonString = requestServer(path);
		if (jsonString != null) {
			try {
				JSONObject root = new JSONObject(jsonString);
				result = new GetTempCardInfoResult();
				result = com.alibaba.fastjson.JSONObject.parseObject(root.getString("GetTempCardInfoResult"), GetTempCardInfoResult.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	/**
	 * Same rules as parseIDCardUpdateResult, reading the "SubmitIDCardImgsResult" wrapper key.
	 */
	public SubmitIDCardImgsResult parseSubmitIDCardImgsResult(String path){
		
		SubmitIDCardImgsResult result = null;
		
		String jsonString = requestServer(path);
		if (jsonString != null) {
			try {
				JSONObject root = new JSONObject(jsonString);
				result = new SubmitIDCardImgsResult();
				result = com.alibaba.fastjson.JSONObject.parseObject(root.getString("SubmitIDCardImgsResult"), SubmitIDCardImgsResult.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
		
	}

	
	/**
	 * Returns null only when requestServer gives null. Otherwise it returns a non-null HrmOne that
	 * may be only partly filled.
	 */
	public HrmOne parseHrmOne(String path){
		
		HrmOne hrmOne = null;
		
		String jsonString = requestServer(path);
		if (jsonString != null) {
			hrmOne = new HrmOne();
			try {
				
				JSONObject root = new JSONObject(jsonString);
				JSONObject subRoot = root.getJSONObject("GetIDataResult");
				
				// Fields are read in order, so a missing key stops the sequence. Setters before it
				// keep their values, and the rest stay unset.
				hrmOne.setIsOk(subRoot.getString("IsOK"));
				hrmOne.setMsg(subRoot.getString("Msg"));
				hrmOne.setCheckStatus(subRoot.getString("CheckStatus"));
				hrmOne.setCheckStatusIcon(subRoot.getString("CheckStatusIcon"));
				hrmOne.setDormAddress(subRoot.getString("DormAddress"));
				hrmOne.setDormAddressCtrl(subRoot.getString("DormAddressCtrl"));
				hrmOne.setDormStatus(subRoot.getString("DormStatus"));
				hrmOne.setIDCard(subRoot.getString("IDCard"));
				hrmOne.setMarriagePhoto(subRoot.getString("MarriagePhoto"));
				hrmOne.setMarriageStatusCtrl(subRoot.getString("MarriageStatusCtrl"));
				hrmOne.setMarriageStatusText(subRoot.getString("MarriageStatusText"));
				hrmOne.setMarriageStatusVal(subRoot.getString("MarriageStatusVal"));
				hrmOne.setName(subRoot.getString("Name"));
				hrmOne.setOfficeEmail(subRoot.getString("OfficeEmail"));
				hrmOne.setOfficeTel(subRoot.getString("OfficeTel"));
				hrmOne.setPhoto(subRoot.getString("Photo"));
				hrmOne.setPoliticalStatusText(subRoot.getString("PoliticalStatusText"));
				hrmOne.setPoliticalStatusVal(subRoot.getString("PoliticalStatusVal"));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return hrmOne;
	}

	
	/**
	 * Same null rule as parseHrmOne. Each parseHrm method reads its own wrapper key, here
	 * "GetIIDataResult", and must not be pointed at another one.
	 */
	public HrmBean parseHrmTwo(String path){
		
		HrmBean hrmBean = null;
		
		String jsonString = requestServer(path);
		if (jsonString != null) {
			hrmBean = new HrmBean();
			try {
				
				JSONObject root = new JSONObject(jsonString);
				JSONObject subRoot = root.getJSONObject("GetIIDataResult");
				
				hrmBean.setIsOk(subRoot.getString("IsOK"));
				hrmBean.setMsg(subRoot.getString("Msg"));
				
				List<HrmTwoItemCfg> hrmTwoItemCfgList = new ArrayList<HrmTwoItemCfg>();
				// "ItemCfg" must be present, even if empty. Without it the exception also skips
				// the "List" array.
				JSONArray itemCfgArray = subRoot.getJSONArray("ItemCfg");
				for (int i = 0; i < itemCfgArray.length(); i++) {
					
					JSONObject item = itemCfgArray.getJSONObject(i);
					
					HrmTwoItemCfg hrmTwoItemCfg = new HrmTwoItemCfg();
					hrmTwoItemCfg.setKey(item.getString("key"));
					hrmTwoItemCfg.setValue(item.getString("value"));
					
					hrmTwoItemCfgList.add(hrmTwoItemCfg);
				}
				// Set before "List" is read, so an error in the List loop still leaves the item
				// config in place.
				hrmBean.setItemCfgList(hrmTwoItemCfgList);
				
				List<HrmTwoList> hrmTwoList = new ArrayList<HrmTwoList>();
				JSONArray listArray = subRoot.getJSONArray("List");
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject item = listArray.getJSONObject(i);
					
					HrmTwoList twoList = new HrmTwoList();
					twoList.setCertificateNo(item.getString("CertificateNo"));
					twoList.setCheckStatus(item.getString("CheckStatus"));
					twoList.setCheckStatusIcon(item.getString("CheckStatusIcon"));
					twoList.setEducationText(item.getString("EducationText"));
					twoList.setEducationVal(item.getString("EducationVal"));
					twoList.setEducationTypeText(item.getString("EducationTypeText"));
					twoList.setEducationTypeVal(item.getString("EducationTypeVal"));
					twoList.setEndDate(item.getString("EndDate"));
					twoList.setId(item.getString("Id"));
					twoList.setItemCtrl(item.getString("ItemCtrl"));
					twoList.setMajorText(item.getString("MajorText"));
					twoList.setMajorVal(item.getString("MajorVal"));
					twoList.setSchool(item.getString("School"));
					twoList.setStartDate(item.getString("StartDate"));
					
					hrmTwoList.add(twoList);
				}
				// Only set after every entry parses. One bad entry drops the whole list, not just
				// that entry.
				hrmBean.setHrmTwoList(hrmTwoList);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return hrmBean;
	}

	
	
	/**
	 * Same pattern as parseHrmTwo, reading "GetIIIDataResult". A failed entry leaves the
	 * three-list unset while IsOk and Msg stay set.
	 */
	public HrmBean parseHrmThree(String path){
		
		HrmBean hrmBean = null;
		
		String jsonString = requestServer(path);
		if (jsonString != null) {
			hrmBean = new HrmBean();
			try {
				
				JSONObject root = new JSONObject(jsonString);
				JSONObject subRoot = root.getJSONObject("GetIIIDataResult");
				
				hrmBean.setIsOk(subRoot.getString("IsOK"));
				hrmBean.setMsg(subRoot.getString("Msg"));
				
				List<HrmThreeList> hrmThreeList = new ArrayList<HrmThreeList>();
				JSONArray listArray = subRoot.getJSONArray("List");
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject item = listArray.getJSONObject(i);
					
					HrmThreeList threeList = new HrmThreeList();
					threeList.setAddress(item.getString("Address"));
					threeList.setBirthday(item.getString("Birthday"));
					threeList.setEducationText(item.getString("EducationText"));
					threeList.setEducationVal(item.getString("EducationVal"));
					threeList.setId(item.getString("Id"));
					threeList.setItemCtrl(item.getString("ItemCtrl"));
					threeList.setJobPosition(item.getString("JobPosition"));
					threeList.setKinshipText(item.getString("KinshipText"));
					threeList.setKinshipVal(item.getString("KinshipVal"));
					threeList.setMarriageStatusText(item.getString("MarriageStatusText"));
					threeList.setMarriageStatusVal(item.getString("MarriageStatusVal"));
					threeList.setName(item.getString("Name"));
					threeList.setNationalityText(item.getString("NationalityText"));
					threeList.setNationalityVal(item.getString("NationalityVal"));
					threeList.setTel(item.getString("Tel"));
					threeList.setWorkUnit(item.getString("WorkUnit"));
					
					hrmThreeList.add(threeList);
				}
				hrmBean.setHrmThreeList(hrmThreeList);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return hrmBean;
	}

	
	/**
	 * Same pattern as parseHrmTwo, reading "GetIVDataResult". A failed entry leaves the four-list
	 * unset.
	 */
	public HrmBean parseHrmFour(String path){
		
		HrmBean hrmBean = null;
		
		String jsonString = requestServer(path);
		if (jsonString != null) {
			hrmBean = new HrmBean();
			try {
				
				JSONObject root = new JSONObject(jsonString);
				JSONObject subRoot = root.getJSONObject("GetIVDataResult");
				
				hrmBean.setIsOk(subRoot.getString("IsOK"));
				hrmBean.setMsg(subRoot.getString("Msg"));
				
				List<HrmFourList> hrmFourList = new ArrayList<HrmFourList>();
				JSONArray listArray = subRoot.getJSONArray("List");
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject item = listArray.getJSONObject(i);
					
					HrmFourList fourList = new HrmFourList();
					fourList.setEmpNo(item.getString("EmpNo"));
					fourList.setId(item.getString("Id"));
					fourList.setItemCtrl(item.getString("ItemCtrl"));
					fourList.setKinshipText(item.getString("KinshipText"));
					fourList.setKinshipVal(item.getString("KinshipVal"));
					
					hrmFourList.add(fourList);
				}
				hrmBean.setHrmFourList(hrmFourList);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return hrmBean;
	}

	
	/**
	 * Same pattern as parseHrmTwo, reading "GetVDataResult". A failed entry leaves the five-list
	 * unset.
	 */
	public HrmBean parseHrmFive(String path){
		
		HrmBean hrmBean = null;
		
		String jsonString = requestServer(path);
		if (jsonString != null) {
			hrmBean = new HrmBean();
			try {
				
				JSONObject root = new JSONObject(jsonString);
				JSONObject subRoot = root.getJSONObject("GetVDataResult");
				
				hrmBean.setIsOk(subRoot.getString("IsOK"));
				hrmBean.setMsg(subRoot.getString("Msg"));
				
				List<HrmFiveList> hrmFiveList = new ArrayList<HrmFiveList>();
				JSONArray listArray = subRoot.getJSONArray("List");
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject item = listArray.getJSONObject(i);
					
					HrmFiveList fiveList = new HrmFiveList();
					fiveList.setId(item.getString("Id"));
					fiveList.setItemCtrl(item.getString("ItemCtrl"));
					fiveList.setSkillDescnText(item.getString("SkillDescnText"));
					fiveList.setSkillDescnValue(item.getString("SkillDescnValue"));
					fiveList.setSkillNameText(item.getString("SkillNameText"));
					fiveList.setSkillNameValue(item.getString("SkillNameValue"));
					fiveList.setSkillTypeText(item.getString("SkillTypeText"));
					fiveList.setSkillTypeValue(item.getString("SkillTypeValue"));
					
					hrmFiveList.add(fiveList);
				}
				hrmBean.setHrmFiveList(hrmFiveList);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return hrmBean;
	}

	
	/**
	 * Same pattern as parseHrmTwo, reading "GetVIDataResult". A failed entry leaves the six-list
	 * unset.
	 */
	public HrmBean parseHrmSix(String path){
		
		HrmBean hrmBean = null;
		
		String jsonString = requestServer(path);
		if (jsonString != null) {
			hrmBean = new HrmBean();
			try {
				
				JSONObject root = new JSONObject(jsonString);
				JSONObject subRoot = root.getJSONObject("GetVIDataResult");
				
				hrmBean.setIsOk(subRoot.getString("IsOK"));
				hrmBean.setMsg(subRoot.getString("Msg"));
				
				List<HrmSixList> hrmSixList = new ArrayList<HrmSixList>();
				JSONArray listArray = subRoot.getJSONArray("List");
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject item = listArray.getJSONObject(i);
					
					HrmSixList sixList = new HrmSixList();
					sixList.setId(item.getString("Id"));
					sixList.setItemCtrl(item.getString("ItemCtrl"));
					sixList.setCheckStatus(item.getString("CheckStatus"));
					sixList.setCheckStatusIcon(item.getString("CheckStatusIcon"));
					sixList.setExpiryDate(item.getString("ExpiryDate"));
					// The JSON key is "IssuingAgency", without the Text suffix, even though the
					// setter stores the text field.
					sixList.setIssuingAgencyText(item.getString("IssuingAgency"));
					sixList.setLicenseNameText(item.getString("LicenseNameText"));
					sixList.setLicenseNameVal(item.getString("LicenseNameVal"));
					sixList.setLicenseNo(item.getString("LicenseNo"));
					sixList.setLicenseTypeText(item.getString("LicenseTypeText"));
					sixList.setLicenseTypeVal(item.getString("LicenseTypeVal"));
					
					hrmSixList.add(sixList);
				}
				hrmBean.setHrmSixList(hrmSixList);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return hrmBean;
	}

	
	/**
	 * Same pattern as parseHrmTwo, reading "GetVIIDataResult". A failed entry leaves the
	 * seven-list unset.
	 */
	public HrmBean parseHrmSeven(String path){
		
		HrmBean hrmBean = null;
		
		String jsonString = requestServer(path);
		if (jsonString != null) {
			hrmBean = new HrmBean();
			try {
				
				JSONObject root = new JSONObject(jsonString);
				JSONObject subRoot = root.getJSONObject("GetVIIDataResult");
				
				hrmBean.setIsOk(subRoot.getString("IsOK"));
				hrmBean.setMsg(subRoot.getString("Msg"));
				
				List<HrmSevenList> hrmSevenList = new ArrayList<HrmSevenList>();
				JSONArray listArray = subRoot.getJSONArray("List");
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject item = listArray.getJSONObject(i);
					
					HrmSevenList sevenList = new HrmSevenList();
					sevenList.setId(item.getString("Id"));
					sevenList.setItemCtrl(item.getString("ItemCtrl"));
					sevenList.setCheckStatus(item.getString("CheckStatus"));
					sevenList.setCheckStatusIcon(item.getString("CheckStatusIcon"));
					sevenList.setCompanyName(item.getString("CompanyName"));
					sevenList.setDepartment(item.getString("Department"));
					sevenList.setDescn(item.getString("Descn"));
					sevenList.setEndDate(item.getString("EndDate"));
					sevenList.setIndustryText(item.getString("IndustryText"));
					sevenList.setIndustryVal(item.getString("IndustryVal"));
					sevenList.setLeavingReason(item.getString("LeavingReason"));
					sevenList.setPerformance(item.getString("Performance"));
					sevenList.setPost(item.getString("Post"));
					sevenList.setSizeText(item.getString("SizeText"));
					sevenList.setSizeVal(item.getString("SizeVal"));
					sevenList.setStartDate(item.getString("StartDate"));
					sevenList.setTypeText(item.getString("TypeText"));
					sevenList.setTypeVal(item.getString("TypeVal"));
					
					hrmSevenList.add(sevenList);
				}
				hrmBean.setHrmSevenList(hrmSevenList);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return hrmBean;
	}

	/**
	 * 个人信息维护
	 */
	public CommonResult saveHrmInfo(String userNO, String deviceID,
			HrmBean hrmBean) {
		CommonResult result = null;
		String request = null;
		try {
			if (!TextUtils.isEmpty(userNO)) {
				request = "";
				request = request
						+ "{\"r\":{\"Sys\":\"2\",\"UserID\":\"YOUR_USER_ID\",\"Pwd\":\"YOUR_PASSWORD\",\"AppID\":\"1\",\"DeviceID\":\""
						+ deviceID + "\",\"UserNO\":\"" + userNO + "\"}," ;
				
				request = request + "\"d\":\"{\\\"P1\\\":{\\\"PoliticalStatusVal\\\":\\\""
						+ hrmBean.getHrmOne().getPoliticalStatusVal()
						+ "\\\",\\\"DormAddress\\\":\\\""
						+ hrmBean.getHrmOne().getDormAddress()
						+ "\\\",\\\"OfficeTel\\\":\\\""
						+ hrmBean.getHrmOne().getOfficeTel()
						+ "\\\",\\\"OfficeEmail\\\":\\\""
						+ hrmBean.getHrmOne().getOfficeEmail()
						+ "\\\",\\\"MarrageStatus\\\":\\\""
						+ hrmBean.getHrmOne().getMarriageStatusVal()
						+ "\\\",\\\"MarriagePhoto\\\":\\\""
						+ hrmBean.getHrmOne().getStrImgName() + "\\\"},"
						+ "\\\"P2\\\":[";

				// P2
				if (hrmBean.getHrmTwoList() != null
						&& hrmBean.getHrmTwoList().size() > 0) {
					for (int i = 0; i < hrmBean.getHrmTwoList().size(); i++) {
						if (i == hrmBean.getHrmTwoList().size() - 1) {
							request = request
									+ "{\\\"Id\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i).getId()
									+ "\\\",\\\"Education\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i)
											.getEducationVal()
									+ "\\\",\\\"EducationType\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i)
											.getEducationTypeVal()
									+ "\\\",\\\"Scholl\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i)
											.getSchool()
									+ "\\\",\\\"Major\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i).getMajorVal()
									+ "\\\",\\\"StartDate\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i)
											.getStartDate()
									+ "\\\",\\\"EndDate\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i)
											.getEndDate()
									+ "\\\",\\\"CertificateNo\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i)
											.getCertificateNo() + "\\\"}],\\\"P3\\\":[";
						} else {
							request = request
									+ "{\\\"Id\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i).getId()
									+ "\\\",\\\"Education\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i)
											.getEducationVal()
									+ "\\\",\\\"EducationType\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i)
											.getEducationTypeVal()
									+ "\\\",\\\"Scholl\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i)
											.getSchool()
									+ "\\\",\\\"Major\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i).getMajorVal()
									+ "\\\",\\\"StartDate\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i)
											.getStartDate()
									+ "\\\",\\\"EndDate\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i)
											.getEndDate()
									+ "\\\",\\\"CertificateNo\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i)
											.getCertificateNo() + "\\\"},";
						}
					}
				} else {
					request += "],\\\"P3\\\":[";
				}

				// P3
				if (hrmBean.getHrmThreeList() != null
						&& hrmBean.getHrmThreeList().size() > 0) {
					for (int i = 0; i < hrmBean.getHrmThreeList().size(); i++) {
						if (i == hrmBean.getHrmThreeList().size() - 1) {
							request = request
									+ "{\\\"Id\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i).getId()
									+ "\\\",\\\"Kinship\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getKinshipVal()
									+ "\\\",\\\"Name\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i).getName()
									+ "\\\",\\\"Nationality\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getNationalityVal()
									+ "\\\",\\\"Education\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getEducationVal()
									+ "\\\",\\\"MarriageStatus\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getMarriageStatusVal()
									+ "\\\",\\\"Address\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getAddress()
									+ "\\\",\\\"WorkUnit\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getWorkUnit()
									+ "\\\",\\\"JobPosition\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getJobPosition()
									+ "\\\",\\\"Birthday\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getBirthday()
									+ "\\\",\\\"Tel\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i).getTel()
									+ "\\\"}],\\\"P4\\\":[";
						} else {
							request = request
									+ "{\\\"Id\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i).getId()
									+ "\\\",\\\"Kinship\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getKinshipVal()
									+ "\\\",\\\"Name\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i).getName()
									+ "\\\",\\\"Nationality\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getNationalityVal()
									+ "\\\",\\\"Education\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getEducationVal()
									+ "\\\",\\\"MarriageStatus\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getMarriageStatusVal()
									+ "\\\",\\\"Address\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getAddress()
									+ "\\\",\\\"WorkUnit\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getWorkUnit()
									+ "\\\",\\\"JobPosition\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getJobPosition()
									+ "\\\",\\\"Birthday\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getBirthday()
									+ "\\\",\\\"Tel\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i).getTel()
									+ "\\\"},";
						}
					}
				} else {
					request += "],\\\"P4\\\":[";
				}

				// P4
				if (hrmBean.getHrmFourList() != null
						&& hrmBean.getHrmFourList().size() > 0) {
					for (int i = 0; i < hrmBean.getHrmFourList().size(); i++) {
						if (i == hrmBean.getHrmFourList().size() - 1) {
							request = request
									+ "{\\\"Id\\\":\\\""
									+ hrmBean.getHrmFourList().get(i).getId()
									+ "\\\",\\\"Kinship\\\":\\\""
									+ hrmBean.getHrmFourList().get(i)
											.getKinshipVal()
									+ "\\\",\\\"EmpNo\\\":\\\""
									+ hrmBean.getHrmFourList().get(i).getEmpNo()
									+ "\\\"}],\\\"P5\\\":[";
						} else {
							request = request
									+ "{\\\"Id\\\":\\\""
									+ hrmBean.getHrmFourList().get(i).getId()
									+ "\\\",\\\"Kinship\\\":\\\""
									+ hrmBean.getHrmFourList().get(i)
											.getKinshipVal()
									+ "\\\",\\\"EmpNo\\\":\\\""
									+ hrmBean.getHrmFourList().get(i).getEmpNo()
									+ "\\\"},";
						}
					}
				} else {
					request += "],\\\"P5\\\":[";
				}

				// P5
				if (hrmBean.getHrmFiveList() != null
						&& hrmBean.getHrmFiveList().size() > 0) {
					for (int i = 0; i < hrmBean.getHrmFiveList().size(); i++) {
						if (i == hrmBean.getHrmFiveList().size() - 1) {
							request = request
									+ "{\\\"Id\\\":\\\""
									+ hrmBean.getHrmFiveList().get(i).getId()
									+ "\\\",\\\"SkillType\\\":\\\""
									+ hrmBean.getHrmFiveList().get(i)
											.getSkillTypeValue()
									+ "\\\",\\\"SkillName\\\":\\\""
									+ hrmBean.getHrmFiveList().get(i)
											.getSkillNameValue()
									+ "\\\",\\\"SkillDescn\\\":\\\""
									+ hrmBean.getHrmFiveList().get(i)
											.getSkillDescnValue() + "\\\"}],\\\"P6\\\":[";
						} else {
							request = request
									+ "{\\\"Id\\\":\\\""
									+ hrmBean.getHrmFiveList().get(i).getId()
									+ "\\\",\\\"SkillType\\\":\\\""
									+ hrmBean.getHrmFiveList().get(i)
											.getSkillTypeValue()
									+ "\\\",\\\"SkillName\\\":\\\""
									+ hrmBean.getHrmFiveList().get(i)
											.getSkillNameValue()
									+ "\\\",\\\"SkillDescn\\\":\\\""
									+ hrmBean.getHrmFiveList().get(i)
											.getSkillDescnValue() + "\\\"},";
						}
					}
				} else {
					request += "],\\\"P6\\\":[";
				}

				// P6
				if (hrmBean.getHrmSixList() != null
						&& hrmBean.getHrmSixList().size() > 0) {
					for (int i = 0; i < hrmBean.getHrmSixList().size(); i++) {
						if (i == hrmBean.getHrmSixList().size() - 1) {
							request = request
									+ "{\\\"Id\\\":\\\""
									+ hrmBean.getHrmSixList().get(i).getId()
									+ "\\\",\\\"LicenseType\\\":\\\""
									+ hrmBean.getHrmSixList().get(i)
											.getLicenseTypeVal()
									+ "\\\",\\\"LicenseName\\\":\\\""
									+ hrmBean.getHrmSixList().get(i)
											.getLicenseNameVal()
									+ "\\\",\\\"IssuingAgency\\\":\\\""
									+ hrmBean.getHrmSixList().get(i)
											.getIssuingAgencyText() 
									+ "\\\",\\\"LicenseNo\\\":\\\""
									+ hrmBean.getHrmSixList().get(i).getLicenseNo()
									+ "\\\",\\\"ExpiryDate\\\":\\\""
									+ hrmBean.getHrmSixList().get(i).getExpiryDate()
									+ "\\\"}],\\\"P7\\\":[";
						} else {
							request = request
									+ "{\\\"Id\\\":\\\""
									+ hrmBean.getHrmSixList().get(i).getId()
									+ "\\\",\\\"LicenseType\\\":\\\""
									+ hrmBean.getHrmSixList().get(i)
											.getLicenseTypeVal()
									+ "\\\",\\\"LicenseName\\\":\\\""
									+ hrmBean.getHrmSixList().get(i)
											.getLicenseNameVal()
									+ "\\\",\\\"IssuingAgency\\\":\\\""
									+ hrmBean.getHrmSixList().get(i)
											.getIssuingAgencyText() 
									+ "\\\",\\\"LicenseNo\\\":\\\""
									+ hrmBean.getHrmSixList().get(i).getLicenseNo()
									+ "\\\",\\\"ExpiryDate\\\":\\\""
									+ hrmBean.getHrmSixList().get(i).getExpiryDate()
									+ "\\\"},";
						}
					}
				} else {
					request += "],\\\"P7\\\":[";
				}

				// P7: line breaks in free text are sent as escaped "\n"
				if (hrmBean.getHrmSevenList() != null
						&& hrmBean.getHrmSevenList().size() > 0) {
					for (int i = 0; i < hrmBean.getHrmSevenList().size(); i++) {
						if (i == hrmBean.getHrmSevenList().size() - 1) {
							request = request
									+ "{\\\"Id\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i).getId()
									+ "\\\",\\\"CompanyName\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i).getCompanyName()
									+ "\\\",\\\"StartDate\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i).getStartDate()
									+ "\\\",\\\"EndDate\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i).getEndDate()
									+ "\\\",\\\"Industry\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i)
											.getIndustryVal()
									+ "\\\",\\\"Size\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i)
											.getSizeVal()
									+ "\\\",\\\"Department\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i)
											.getDepartment()
									+ "\\\",\\\"Post\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i).getPost()
									+ "\\\",\\\"Type\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i)
											.getTypeVal()
									+ "\\\",\\\"Descn\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i).getDescn()
											.replace("\n", "\\n")
									+ "\\\",\\\"Performance\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i)
											.getPerformance().replace("\n",
													"\\n")
									+ "\\\",\\\"LeavingReason\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i)
											.getLeavingReason()
											.replace("\n", "\\n") + "\\\"}";
						} else {
							request = request
									+ "{\\\"Id\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i).getId()
									+ "\\\",\\\"CompanyName\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i).getCompanyName()
									+ "\\\",\\\"StartDate\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i).getStartDate()
									+ "\\\",\\\"EndDate\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i).getEndDate()
									+ "\\\",\\\"Industry\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i)
											.getIndustryVal()
									+ "\\\",\\\"Size\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i)
											.getSizeVal()
									+ "\\\",\\\"Department\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i)
											.getDepartment()
									+ "\\\",\\\"Post\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i).getPost()
									+ "\\\",\\\"Type\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i)
											.getTypeVal()
									+ "\\\",\\\"Descn\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i).getDescn()
											.replace("\n", "\\n")
									+ "\\\",\\\"Performance\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i)
											.getPerformance().replace("\n",
													"\\n")
									+ "\\\",\\\"LeavingReason\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i)
											.getLeavingReason()
											.replace("\n", "\\n") + "\\\"},";
						}
					}
				}
				request = request + "]}\"}";				
					
				String respond = requestServerWithKey(new ApiEndpoints().setAllData,
						request);
				if (respond != null && !TextUtils.isEmpty(respond)) {
					// {"SetAllDataResult":{"IsOK":...,"Msg":...}}
					result = new CommonResult();
					JSONObject root = new JSONObject(respond)
							.getJSONObject("SetAllDataResult");
					result.setIsOk(root.getString("IsOK"));
					result.setMsg(root.getString("Msg"));
					return result;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取基础代码
	 */
	public HrmSelectBean getBaseCodes(String request) {
		HrmSelectBean hrmSelectBean = null;
		String respond = requestServer(request);
		if (respond != null) {
			hrmSelectBean = new HrmSelectBean();
			try {
				JSONObject root = new JSONObject(respond)
						.getJSONObject("GetBaseCodeResult");
				hrmSelectBean.setIsOk(root.getString("IsOK"));
				hrmSelectBean.setMsg(root.getString("Msg"));

				List<HrmSelectItemBean> list = new ArrayList<HrmSelectItemBean>();
				JSONArray commoncode = root.getJSONArray("commoncode");
				for (int i = 0; i < commoncode.length(); i++) {
					JSONObject obj = commoncode.getJSONObject(i);
					HrmSelectItemBean bean = new HrmSelectItemBean();
					bean.setParentValue(obj.getString("ParentValue"));
					bean.setText(obj.getString("Text"));
					bean.setTypeValue(obj.getString("TypeValue"));
					bean.setValue(obj.getString("Value"));
					bean.setSelect(false);
					list.add(bean);
				}

				hrmSelectBean.setSelectList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return hrmSelectBean;
	}

	
	public SubsidyBean getAccreditSubsidy(String request){
		String respondMessage = requestServer(request);
		SubsidyBean subsidyBean = null;
		if(respondMessage != null){
			subsidyBean = new SubsidyBean();
			try {
				JSONObject jsonObject = new JSONObject(respondMessage).getJSONObject("GetAccreditSubsidyResult");
				subsidyBean.setIsOk(jsonObject.getString("IsOK"));
				subsidyBean.setMsg(jsonObject.getString("Msg"));
				subsidyBean.setStatus(jsonObject.getString("Status"));
				List<DetailItem2> list = new ArrayList<DetailItem2>();
				JSONArray JArray = jsonObject.getJSONArray("List");
				for(int i = 0;i < JArray.length();i++){
					JSONObject Jobj = JArray.getJSONObject(i);
					DetailItem2 detailItem = new DetailItem2();
					detailItem.setName(Jobj.getString("strUnit"));
					detailItem.setId(Jobj.getString("Title"));
					detailItem.setValue(Jobj.getString("type"));
					detailItem.setRemark(Jobj.getString("value"));
					list.add(detailItem);
				}
				subsidyBean.setList(list);				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return subsidyBean;
	}

    //获取补贴列表
    public SubsidyAgreeBean parseSubsidyList(String url){
        String response = requestServer(url);
        // A non-null result only means the server answered. If a key is missing, the fields set
        // before it stay filled, and the list stays unset unless every item parsed.
        SubsidyAgreeBean bean = null;
        if(response != null){
            bean = new SubsidyAgreeBean();
            try {
                JSONObject object = new JSONObject(response);
                JSONObject t_Object = object.getJSONObject("GetSubsidyListResult");
                bean.setIsOk(t_Object.getString("IsOK"));
                bean.setMsg(t_Object.getString("Msg"));
                List<SubsidyItem> list = new ArrayList<>();
                JSONArray array = t_Object.getJSONArray("List");
                for(int i=0;i<array.length();i++){
                    JSONObject j = array.getJSONObject(i);
                    SubsidyItem item = new SubsidyItem();
                    item.setId(j.getString("ConfirmTime"));
                    item.setName(j.getString("Month"));
                    item.setAmount(j.getString("SendTime"));
                    item.setStatus(j.getString("Status"));
                    list.add(item);
                }
                bean.setList(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    //获取新闻频道列表
    public GetNewsChannel parseNewsChannel(String url){
        GetNewsChannel channel = null;
        String response = requestServer(url);
        if(response != null){
            try {
                // validates the response before fastjson parses it
                new JSONObject(response);
                channel = new GetNewsChannel();

                channel = com.alibaba.fastjson.JSONObject.parseObject(response,GetNewsChannel.class);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return channel;

    }

    //获取新闻列表
    public GetNewsList parseNewsList(String url){
        String response = requestServer(url);
        GetNewsList target = null;
        if(response != null){
            // There is no try block, so a malformed reply makes fastjson throw to the caller
            // instead of returning null.
            target = com.alibaba.fastjson.JSONObject.parseObject(response, GetNewsList.class);

        }
        return target;

    }

    //获取新闻列表
    public GetNewsList parseNewsListAgain(String url){
        String response = requestServer(url);
        GetNewsList target = null;
        if(response != null){
            // Same as parseNewsList: fastjson errors are not caught here.
            target = com.alibaba.fastjson.JSONObject.parseObject(response, GetNewsList.class);

        }
        return target;

    }

    public CommonResult uploadImage3(Bitmap bitmap,String empNo,String deviceId){
        CommonResult result = null;
        try{
            // An empty or null empNo returns null without contacting the server.
            if(!TextUtils.isEmpty(empNo)){
                // empNo and deviceId are pasted into the JSON unescaped, so a quote or backslash
                // in either breaks the request body.
                String request = "{\"r\":{\"Sys\":\"2\",\"UserID\":\"CDTFRAME\",\"Pwd\":\"YOUR_PASSWORD\",\"AppID\":\"1\",\"DeviceID\":\""
                        + deviceId + "\",\"UserNO\":\"" + empNo + "\"},\"d\":\"" + AppUtil.bitmapToJpegBase64(bitmap) + "\"}";
                String url = new ApiEndpoints().uploadImageUrl;
                String response = requestServerWithKey(url , request);
                if(response != null && !TextUtils.isEmpty(response)){
                    result = new CommonResult();
                    JSONObject t_object = new JSONObject(response);
                    JSONObject t_result = t_object.getJSONObject("UploadImgResult");
                    result.setIsOk(t_result.getString("IsOK"));
                    result.setMsg(t_result.getString("Msg"));
                    return result;
                }
            }
            // Reached only when empNo is empty or the server reply is null or empty.
            result = null;
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public ReportOnlineCode parseCheckCardLimit(String url){
        String response = requestServer(url);
        // A non-null result only means the server answered. Fields after a missing key stay unset,
        // and the exception is only logged.
        ReportOnlineCode commonResult = null;
        if(response != null){
            commonResult = new ReportOnlineCode();
            try {
                JSONObject object = new JSONObject(response);
                JSONObject t_object = object.getJSONObject("CheckCardLimitResult");
                commonResult.setIsOk(t_object.getString("IsOK"));
                commonResult.setMsg(t_object.getString("Msg"));
                commonResult.setEmpNo(t_object.getString("EmpNo"));
                commonResult.setName(t_object.getString("Name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return commonResult;
    }

    public ReportOnlineCode parseSubmitBarCodeResult(String url){
        String response = requestServer(url);
        // A non-null result only means the server answered. A missing key leaves the remaining
        // fields unset.
        ReportOnlineCode commonResult = null;
        if(response != null){
            commonResult = new ReportOnlineCode();
            try {
                JSONObject object = new JSONObject(response);
                JSONObject t_object = object.getJSONObject("SubmitBarCodeResult");
                commonResult.setIsOk(t_object.getString("IsOK"));
                commonResult.setMsg(t_object.getString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return commonResult;
    }

    public CheckCardLimit2Result parseCheckCardLimit2Result(String url){
        String response = requestServer(url);
        // A non-null result only means the server answered. Fields after a missing key stay unset.
        CheckCardLimit2Result commonResult = null;
        if(response != null){
            commonResult = new CheckCardLimit2Result();
            try {
                JSONObject object = new JSONObject(response);
                // The value is read as text and parsed again, so this accepts the result either as
                // a nested object or as a JSON-encoded string. Android's getString turns a nested
                // object into its JSON text.
                JSONObject t_object = new JSONObject(object.getString("CheckCardLimit2Result"));
                commonResult.setIsOk(t_object.getString("IsOK"));
                commonResult.setEmpNo(t_object.getString("EmpNo"));
                commonResult.setName(t_object.getString("Name"));
                commonResult.setMsg(t_object.getString("Msg"));
                commonResult.setNextAction(t_object.getString("NextAction"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return commonResult;
    }

    public CommonResult parseWarmTipResult(String url){
        String response = requestServer(url);
        // A non-null result only means the server answered. A missing key leaves Msg unset.
        CommonResult commonResult = null;
        if(response != null){
            commonResult = new CommonResult();
            try {
                JSONObject object = new JSONObject(response);
                JSONObject t_object = object.getJSONObject("GetWarmTipResult");
                commonResult.setIsOk(t_object.getString("IsOK"));
                commonResult.setMsg(t_object.getString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return commonResult;
    }

    public QueryChangeShoeBoxAreaResult parseChangeShoeBoxAreaResult(String url){
        String response = requestServer(url);
        QueryChangeShoeBoxAreaResult commonResult = null;
        if(response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                commonResult = new QueryChangeShoeBoxAreaResult();
                // getString hands the nested object to fastjson as JSON text. fastjson exceptions
                // are unchecked, are not caught by this block, and reach the caller.
                commonResult = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getString("QueryChangeShoeBoxAreaResult"),QueryChangeShoeBoxAreaResult.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return commonResult;
    }

    public QueryChangeShoeBoxInfo2Result parseChangeShoeBoxInfo2Result(String url){
        String response = requestServer(url);
        QueryChangeShoeBoxInfo2Result commonResult = null;
        if(response != null){
            try {
                // A reply that is not valid JSON throws here, so null is returned.
                JSONObject jsonObject = new JSONObject(response);
                commonResult = new QueryChangeShoeBoxInfo2Result();
                commonResult = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getString("QueryChangeShoeBoxInfo2Result"),QueryChangeShoeBoxInfo2Result.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return commonResult;
    }
}
