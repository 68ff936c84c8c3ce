package portalstub;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the calls of the screens aty.AtyM... to AtyR.... What they read comes
 * from records kept in the store:
 * <ul>
 * <li>"personnelChange": UserNo, Type, Date, EffectiveDate, Before, After, Reason - a change of the
 * employee's post, grade or department (AtyPersonnelChanges);</li>
 * <li>"pzOvertime" (as PersonnelCalls reads it: UserNo, Date yyyy/MM/dd, START_TIME, END_TIME,
 * OT_HOURS, OT_TYPE G1/G2/G3, OT_REASON, OT_STATUS) - the overtime forms (AtyOvertimeWorkingRecords);</li>
 * <li>"housingFund": UserNo, FundStatus, FundPersonal, FundNo, FundStart, LoseDesc, PersonalRemark,
 * IsCard, CardDesc, CardBank, BankCardNo, FCardRemark - the employee's housing fund account and its
 * card, the latest one counting (AtyReservedFundsQuery);</li>
 * <li>"reward": UserNo, Date (yyyy/MM/dd), Type (奖励/惩处), Name, Status, Reason - a reward or a
 * penalty the employee was given (AtyRewardInfo);</li>
 * <li>"removalForm": UserNo, DimissionDate, LeaveType - the form removing an employee from the roll
 * for absence; "absence": UserNo, Date, Type, Hours, DataSource, ConfirmDate - a day the employee
 * was absent (also AtyNotWork);
 * "removalSign": UserNo, Time, Desc, Flag (-1/0 signed, 1 rejected, 2 waiting) - a step of the
 * form's signing route (AtyRemoveNameTrack);</li>
 * <li>"order": UserNo, OrderNo, ProductName, ProductDesc, PicURL, OrderURL ("{base}" for this
 * server) - an order the employee placed in the staff shop (AtyMyOrders);</li>
 * <li>"contact": UserNo, DeptName, OfficeTEL, ShortTEL, GroupEmail, QQ, WeiXin, UrgentMan, UrgentTel
 * - an employee's entry in the address book, the latest one counting; the mobile number is the
 * account's (AtyNameAddressBook);</li>
 * <li>"survey": SurveyID, SurveyName, EmpNum (how many took part), LinkTo ("{base}" for this server)
 * - a questionnaire open to the employees (AtyQuestionnaireSurvey);</li>
 * <li>"motherRoom": BedId, RoomNo, RoomArea, EndDate (the text shown when it is picked) - a bed of the
 * nursing rooms (AtyMotherSeat). Kept here: "motherBooking" - what AtyMotherSeat submits (EmpNo,
 * AccountId, BedId, RoomNo, PwdType) with the Id and ApplyDate given to it; "motherBookingClosed"
 * (EmpNo, Id) - the bookings the employee closed (AtyMotherQueryDetail);</li>
 * <li>"mould": Type, EmpNo, Month (yyyy/MM), Rows ("title=value;..."), Days ("yyyy/MM/dd=value=dayType;...",
 * dayType 1 a workday) - an agreement of that type sent to the employee for a month (AtyMould,
 * AtyMouldBook). Kept here: "mouldSigned" (Type, EmpNo, Month) - the agreements the employee
 * agreed to;</li>
 * <li>"memoPeriod": Begin, End (HH:mm), Color (#RRGGBB) - the periods of a day the memos are grouped
 * in (AtyMemorandumList). Kept here: "memo" - what AtyNewMemorandum saves (UserId, MemoId, Start and
 * End yyyy-MM-dd HH:mm, Content, Bell 0/1), a change kept as a later record of the same MemoId;
 * "memoDeleted" (MemoId) - the memos deleted. The month calendar (AtyMyCalendarNew) marks the days
 * with memos, with overtime ("pzOvertime") and with absences ("absence") and totals the hours;</li>
 * <li>"otAgree": UserNo, Month (yyyy/MM), SendDate - a month's overtime agreement sent to the
 * employee (AtyOverTimeAgree); its days are AtyAToFCalls' "otDay" (overtimeBookUrl). Kept here:
 * "otAgreeSigned" (UserNo, Month, Date) - the agreements signed (AtyOverTimeAgreebook);</li>
 * <li>"dimission": UserNo, Date, Type, DescUrl, Items ("name=url;..." - the handover items),
 * Attendance ("key=value;..." - the last month's attendance) - an employee's leaving
 * (AtyResignationHandover, AtyResignationAttendanceInfo). Kept here: "dimissionConfirmed" (UserNo,
 * Date) - the leaver confirmed the attendance;</li>
 * <li>"news": Id, Title, Source, PubDate, Category, Url ("{base}" for this server) - a daily news item;
 * "weeklyNews": Period, Title, Source, Date, ImageUrl - an issue of the weekly news, whose pages
 * CoreCalls serves (AtyNewsFocus: FrgNewsDaily, FrgNewsWeekly; AtyWeekNews). Kept here: "newsRead" (UserId,
 * NewsId, NewsTitle) - the news items opened;</li>
 * <li>"portalNotice": Type, Id, Subject, Summary, PublishTime, LookTimes, UpTimes (sent in place of
 * the likes counted), LinkTo ("{base}" for this server) - a notice of the notice board
 * (AtyNoticeDeliver), its types the tabs. Kept here:
 * "noticePraise" (AccountId, DataId) - the notices an employee liked;</li>
 * <li>"memberCard": UserNo, CardNo, Levels, Coin, CardCNT (coupons), VipImg - an employee's member
 * card; "memberRight": Content - a right every member has (AtyMemberCenter);</li>
 * <li>"memberPrivilege": Name, Special, Address, StarLevel, Right, PicURL - a shop's offer to members
 * (AtyMyEquitiesClose, FrgPrivilegeInfo);</li>
 * <li>"feedbackAnswer": Account, Theme, Answer, Date - the answer to a feedback the employee sent
 * (AtyAToFCalls' "feedback"), shown with it (AtyMyIdea);</li>
 * <li>the activities the employee enrolled in (AtyRecordsList) are AtySToZCalls' "activityEnroll"
 * (UserNo, ActivityId, ItemId, EnrollTime), each with its "activity" (Title, Start, Place, Pic,
 * HostUnit, Contacts) and its "activityItem" (Name);</li>
 * <li>"leaveKnow": Id, Name, Url - the notice an employee agrees to before applying for days off;
 * "compTime": UserNo, Hours - the overtime hours an employee may take as days off; the day's shift
 * is AtyAToFCalls' "shiftDay" (UserNo, Date yyyy-MM-dd, StartTimeF, EndTimeS, ...). Kept here:
 * "daysOff" - what AtyMODaysOff submits (UserNo, StartDate, StartTime, EndDate, EndTime, Hours,
 * Proxy Y/N, ProxyNo, Reason);</li>
 * <li>"accountInfo": UserNo, TypeID, TypeName, NeedCompany, NeedCardNO (1/0), CompanyID, CompanyName,
 * CardTypeID, CardTypeName, UserCardNO, UserName, UserSex, UserMail, UserQQ, UserWechat - an
 * account's details as the completing-details page loads them (AtyPerfectInfo), the latest
 * counting; its submit keeps a new one; "userType": TypeID, TypeName, NeedCompany, NeedCardNO -
 * a user type one may choose (AtyPerfectUserType); "typeCompany":
 * TypeID, CompanyID, CompanyName and "typeCardType": TypeID, CardTypeID, CardTypeName - the
 * companies and ID papers a user type may choose (AtyPerfectCompanyType, AtyPerfectCredentialsType);</li>
 * <li>registering from outside (AtyOuterRegister) keeps the codes sent as CoreCalls does: "dynamicCode"
 * (Phone, Code, MessageId, Params "outer") - the text message the user would read - and
 * "dynamicCodeUsed" (MessageId); the account opened is the phone number's (Store.addAccount).</li>
 * <li>"moForm": EmpNo (the signer), FormId (the kind), FormCode, FormName, Section, Rows
 * ("key=value;..."), Route ("step=time=opinion;...", no time for the step waiting) - a form waiting
 * for the employee's signature (AtyMOFormSignInfoNew; the kinds' counts are CoreCalls'
 * "moFormPending", whose FormType is the kind's FormCodesApi as JSON for AtyMOFormSign). Kept here:
 * "moFormSigned" (EmpNo, FormCode, SignFlag 1/0, Reason);</li>
 * <li>"book": Id, Title, Author, TypeId, TypeName, Cover, Size, ShowSize, Price ("0" free), Summary,
 * Intro, PublishTime, FileName (".txt"/".pdf"), Pages, Online 1/0, Down 1/0, StyleFlag (0 read
 * here, 2 a web page), WebUrl, Recommend 1, Looks (times read), Kind (2 a magazine), MagazineId
 * (an issue of that magazine), IsNew - a book of the book city (AtyMyBookCity's tabs,
 * AtyMyBookTypeDetail, AtyMyBookMagazineList, AtyMyBooKDetails); its chapters are AtyAToFMoreCalls'
 * "bookChapter". Kept here: "bookShelf" (UserId, BookId, Fixed 1 for one the user may not remove)
 * and "bookShelfRemoved" (UserId, BookId) - the user's shelf (AtyMyBookShelf); "bookPraise" (UserId,
 * BookId); "bookComment" (CommentId, BookId, UserId, User, Content, Time, ParentId - the comment
 * answered, ReplyTo) and "bookCommentPraise" (UserId, CommentId) (AtyMyBookComment);</li>
 * <li>"phoneRegion": Prefix, Region - the numbers a recharge is offered for; "rechargeProduct":
 * Id, Price (the value), Cost (what it costs), Favorable - a phone recharge on offer;
 * "coinAccount": UserId, NickName, DDM (coins), Level, Desc (how the coins are earned);
 * "coinExchange": UserId, Date, Title, DDM, Code, State - what the user exchanged coins for;
 * "coinGoods": Id, Title, DDM, Img, Url - what coins buy; "flowProduct": Id, Size, Price, Area,
 * Rule, Favorable - a flow recharge on offer; "rechargeSale": Id, Title, Img, Url - a sale (AtyRecharge's
 * tabs, AtyRechargeNote with FrgRechargeNoteLeft and FrgRechargeNoteRight, AtyRechargeRecord,
 * AtyRechargeNew02's banner).
 * Kept here: "rechargeOrder" (OrderId, UserId, Phone, Price, Cost, Desc, Date) - an order, unpaid:
 * the payment service is a stand-in that pays nothing, so only a "rechargePaid" record (OrderId)
 * makes one paid;</li>
 * <li>"checkInHire": IdCard, EmpNo, Name, Phone, Case (the form the hire fills: "1", "2" from
 * outside, "3" the plain one), TipUrl, IsTyUser, IsTrainer 1/0, CardUrl (a bank card to receive),
 * and for case "2" Education, GraduateSchool, GraduateTime, Specialty, CompanyName, Duty,
 * StartTime, EndTime, WorkPlace, ExperienceDesc - a hire who checks in online (AtyReportOnline,
 * AtyReportOnlineCode, AtyReportOnlineIdCard, AtyReportOnlineInput). Kept here: "checkInIdCard"
 * (IdCard, EmpNo, Side A the front or B the back, IMG) - an ID card photo uploaded
 * (AtyReportOnlineIdCardInfo); "contractBarcode" (EmpNo, Code) - the barcode of a hire's labour
 * contract scanned (AtyReportOnlineCodeCheck); "checkIn" (EmpNo, Education, School, ..., Batch, Hukou, HukouType,
 * Case - the form's values) and "checkInWork"
 * (EmpNo, CompanyName, Position, StartDate, EndDate, WorkAddress, LeaveReason, Batch); "baseCode":
 * TypeValue, ParentValue, Value, Text - a speciality's kind (1), name (2, under a kind) or level
 * (3) the check-in's pages offer; kept here: "checkInPages" - what the last of the pages sends
 * (Case "1" or "2", and its parameters: EmpNo, CompanyName, Spetype, ...);</li>
 * <li>the out-for-work form (AtyOutForWorkApply) shows AtyAToFCalls' "abnormalEmp" and "shiftDay";
 * kept here: "outForWork" (EmpNo, StartTime, EndTime, Reason, WorkCode, OutType 1 the park's, 2 the
 * workshop's, PwdType) - the forms sent;</li>
 * <li>"newsArticle": Channel, Id, Title, Source, Time (yyyy-MM-dd HH:mm), Pic, Url ("{base}" for
 * this server) - an article of a news channel (AtyNewsAttention, AtyNewsSearch). Kept here:
 * "newsArticleRead" (UserId, NewsId, Title) - the articles opened;</li>
 * </ul>
 */
final class AtyMToRCalls {

    private AtyMToRCalls() {
    }

    static void register(Routes r) {
        r.path("personnelChangesUrl", AtyMToRCalls::personnelChanges);
        r.path("overtimeRecordsUrl", AtyMToRCalls::overtimeRecords);
        r.path("reservedFundsQueryUrl", AtyMToRCalls::housingFund);
        r.path("rewardInfoUrl", AtyMToRCalls::rewards);
        r.path("removeNameTrackUrl", AtyMToRCalls::removalTrack);
        r.path("notWorkUrl", AtyMToRCalls::absences);
        r.path("myOrdersUrl", AtyMToRCalls::orders);
        r.path("nameAddressBookUrl", AtyMToRCalls::contacts);
        r.path("surveyListUrl", AtyMToRCalls::surveys);
        r.func("Bed-GetBedList", AtyMToRCalls::motherRooms);
        r.func("Bed-AddRecordDetail", AtyMToRCalls::bookMotherRoom);
        r.func("Bed-GetRecordList", AtyMToRCalls::motherBookings);
        r.func("Bed-GetRecordDetail", AtyMToRCalls::motherBooking);
        r.func("Bed-DelRecordDetail", AtyMToRCalls::closeMotherBooking);
        // the agreements' module (AtyMould, AtyMouldBook): the Func names come from the menu item's
        // MouldStr ("type,list Func,detail Func,submit Func,watermark")
        r.func("Agree-GetMouldList", AtyMToRCalls::mouldList);
        r.func("Agree-GetMouldDetail", AtyMToRCalls::mouldDetail);
        r.func("Agree-SubmitMould", AtyMToRCalls::mouldSubmit);
        r.path("calendarUrl", AtyMToRCalls::calendarMonth);
        r.path("calendarDetailUrl", AtyMToRCalls::calendarDay);
        // the old month calendar (AtyMyCalender) reads the same month under ApiEndpoints.calendarUrl
        // and the day under ApiEndpoints.detailUrl (Imei, UserId, Date), a path the recommendation's
        // detail (AtyGToLCalls: UrlConfig.detailUrl, with Flags) shares; AtyUserAdvice's floating entry
        // asks here too, its menu id dropped, and gets the calendar's refusal
        r.path("detailUrl", (q, st) -> q.has("Flags") ? AtyGToLCalls.recommendDetail(q, st) : calendarDay(q, st));
        r.path("memoListByDateUrl", AtyMToRCalls::memosOfDay);
        r.path("memoDetailUrl", AtyMToRCalls::memoDetail);
        r.path("memoCreateUrl", AtyMToRCalls::saveMemo);
        r.path("memoUpdateUrl", AtyMToRCalls::saveMemo);
        r.path("memoDeleteUrl", AtyMToRCalls::deleteMemo);
        r.path("modifyPWDURL", AtyMToRCalls::changePassword);
        r.path("overTimeAgreeUrl", AtyMToRCalls::overtimeAgreements);
        r.path("overtimeSubmitUrl", AtyMToRCalls::signOvertimeAgreement);
        // UrlConfig.overtimeBookUrl is read by two screens under two roots; this takes the place of
        // AtyAToFCalls' entry (registered before) and answers both
        r.path("overtimeBookUrl", AtyMToRCalls::overtimeBook);
        r.path("handoverInfoUrl", AtyMToRCalls::dimissionHandover);
        r.path("dimiAttendDataUrl", AtyMToRCalls::dimissionAttendance);
        // the month's attendance confirmed: after the face check (AtyResignationAttendanceInfo) or
        // after the password (SalaryPwdLoginActivity)
        r.path("confirmDimiAttendDataUrl", AtyMToRCalls::confirmDimissionAttendance);
        r.path("resignationConfirmUrl", AtyMToRCalls::confirmDimissionAttendance);
        r.path("newsPreUrl", AtyMToRCalls::newsAddresses);
        r.path("news/daily", AtyMToRCalls::dailyNews);
        r.path("news/weekly", AtyMToRCalls::weeklyNews);
        r.path("api/weekly_news/list", AtyMToRCalls::weeklyNews);
        r.path("jd", AtyMToRCalls::newsRead);
        r.func("Notice-GetNoticeList", AtyMToRCalls::notices);
        r.func("Notice-SetUpNotice", AtyMToRCalls::praiseNotice);
        r.path("memberCenterUrl", AtyMToRCalls::memberCard);
        r.path("myRightUrl", AtyMToRCalls::memberPrivileges);
        r.path("myIdeaUrl", AtyMToRCalls::myFeedback);
        r.path("activityRecordUrl", AtyMToRCalls::activityEnrolments);
        // the days-off form (AtyMODaysOff): its notice, the day's shift, the hours
        r.func("LeaveKnow", "Agreement-GetAgreement", AtyMToRCalls::leaveNotice);
        r.path("daysOffInitUrl", AtyMToRCalls::daysOffShift);
        r.path("daysOffTimeUrl", AtyMToRCalls::daysOffHours);
        r.path("submitDaysOffUrl", AtyMToRCalls::submitDaysOff);
        // the completing-details page (AtyPerfectInfo) whose rows open this part's choosers
        r.path("accountInfoUrl", AtyMToRCalls::accountDetails);
        r.path("perfectUserTypeUrl", AtyMToRCalls::userTypes);
        r.path("perfectCompanyUrl", AtyMToRCalls::companiesOfType);
        r.path("credentialsTypeUrl", AtyMToRCalls::cardTypesOfType);
        r.path("submitAccountInfoUrl", AtyMToRCalls::submitAccountDetails);
        // registering from outside (AtyOuterRegister)
        r.path("checkPhoneUrl", AtyMToRCalls::phoneFree);
        r.path("sendMessageUrl", AtyMToRCalls::sendRegisterCode);
        r.path("registerUrl", AtyMToRCalls::registerOutside);
        // the forms to sign, one per page (AtyMOFormSignInfoNew): the detail Func is the one the
        // kind's FormCodesApi names (formDetailApi)
        r.func("FormCheck-GetFormDetail", AtyMToRCalls::formsToSign);
        r.func("HR-FormSign2", AtyMToRCalls::signForms);
        // the books: the shelf, the book city's tabs, a book's page, its comments
        r.path("bookShelfUrl", AtyMToRCalls::bookShelf);
        r.path("addBookUrl", AtyMToRCalls::addToShelf);
        r.path("deleteBookUrl", AtyMToRCalls::removeFromShelf);
        r.path("bookRecommendUrl", AtyMToRCalls::recommendedBooks);
        r.path("bookRankingUrl", AtyMToRCalls::rankedBooks);
        // (the book city's types tab reads bookCategoryUrl, the library MicroClassHospitalReadingSafetyCalls answers for the
        // micro class: its types with their documents)
        r.path("bookTypeDetailUrl", AtyMToRCalls::booksOfType);
        r.path("bookMagazineListUrl", AtyMToRCalls::magazineIssues);
        r.path("bookInfoUrl", AtyMToRCalls::bookDetail);
        r.path("praiseBookUrl", AtyMToRCalls::praiseBook);
        r.path("myBookCommentListUrl", AtyMToRCalls::bookComments);
        r.path("submitBookCommentUrl", AtyMToRCalls::commentBook);
        r.path("replyBookCommentUrl", AtyMToRCalls::replyBookComment);
        r.path("replyCommentUrl", AtyMToRCalls::replyBookComment);
        r.path("praiseBookCommentUrl", AtyMToRCalls::praiseBookComment);
        r.path("praiseCommentUrl", AtyMToRCalls::praiseBookComment);
        // the recharge centre: a phone number's choices, the order (the payment stays unpaid: the
        // billing service is a stand-in), the records, the coins and their exchanges
        r.path("rechargeRegionUrl", AtyMToRCalls::rechargeChoices);
        r.path("rechargeOrderUrl", AtyMToRCalls::rechargeOrder);
        r.path("rechargeSubmitUrl", (q, st) -> rechargeSubmit(q, st, "UpdateRechargePhoneOrderResult"));
        r.path("rechargeRecordUrl", (q, st) -> rechargeRecords(q, st, "GetRechargePhoneListResult", null));
        r.path("rechargeNoteUrl", (q, st) -> rechargeRecords(q, st, "GetRechargePhoneListResult", "7"));
        r.path("rechargeRecordListUrl", (q, st) -> rechargeRecords(q, st, "GetRechargeRecordListResult", "4"));
        r.path("topInfoUrl", AtyMToRCalls::coinAccount);
        r.path("ddmInfoUrl", AtyMToRCalls::coinAccount);
        // the head photo the records' header shows (ResultParser.downloadPhotoPath)
        r.path("photoUrl", AtyMToRCalls::headPhoto);
        r.path("ddmExchangeHistoryUrl", AtyMToRCalls::coinExchanges);
        r.path("rechargeChangeUrl", AtyMToRCalls::coinGoods);
        r.path("ddmExchangeListUrl", AtyMToRCalls::coinGoods);
        r.path("rechargeSaleUrl", AtyMToRCalls::rechargeSales);
        r.path("foxSaleListUrl", AtyMToRCalls::rechargeSales);
        // the same for the phone recharge screen (AtyRechargePhone) and the coins' exchange
        // (AtyRechargeConvert)
        r.path("rechargeBillUrl", AtyMToRCalls::rechargeChoices);
        r.path("insertOrderUrl", AtyMToRCalls::rechargeOrder);
        r.path("updateOrderUrl", (q, st) -> rechargeSubmit(q, st, "UpdateRechargePhoneOrderResult"));
        r.path("ddmExchangeUrl", AtyMToRCalls::coinGoods);
        r.path("foxSaleUrl", AtyMToRCalls::rechargeSales);
        r.path("infoUrl", AtyMToRCalls::coinGoods);
        // the flow recharges (AtyRechargeFlowForFrg, AtyRechargeFlow): ApiEndpoints.rechargePhoneUrl
        // (PhoneNum) shares its path with UrlConfig.rechargePhoneUrl (PhoneStr), a phone's recharges
        r.path("rechargePhoneUrl", (q, st) -> q.has("PhoneNum") ? flowChoices(q, st) : rechargeChoices(q, st));
        r.path("flowQueryUrl", AtyMToRCalls::flowChoices);
        r.path("insertRechargePhoneUrl", (q, st) -> flowOrder(q, st));
        r.path("priceRechargeUrl", (q, st) -> flowOrder(q, st));
        r.path("updateRechargeOrderUrl", (q, st) -> rechargeSubmit(q, st, "UpdateRechargeDataOrderResult"));
        r.path("flowRechargeUrl", (q, st) -> rechargeSubmit(q, st, "UpdateRechargeDataOrderResult"));
        // the newer recharge centre (AtyRechargeNew): the phone's and the flow's choices, orders, payments
        r.path("rechargeFlowUrl", AtyMToRCalls::flowChoices);
        r.path("phoneOrderUrl", AtyMToRCalls::rechargeOrder);
        r.path("flowOrderUrl", (q, st) -> flowOrder(q, st));
        r.path("phonePaySuccessUrl", (q, st) -> rechargeSubmit(q, st, "UpdateRechargePhoneOrderResult"));
        r.path("flowPaySuccessUrl", (q, st) -> rechargeSubmit(q, st, "UpdateRechargeDataOrderResult"));
        // the recharge centre paid through a payment page (AtyRechargeNew02)
        r.path("phoneQueryUrl", (q, st) -> AtyAToFCalls.wrap("RechargePhoneBillListResult", choices(q, st)));
        r.path("saleBannerUrl", AtyMToRCalls::rechargeSales);
        // the shop's page (AtyOnlineShopping), kept as AtySToZCalls' pages are
        r.path("onlineShoppingUrl", (q, st) -> AtySToZCalls.page(st, "shop", "GetECURLNewResult"));
        r.path("orderUrl", AtyMToRCalls::rechargeOrderToPay);
        r.path("rechargePay/*", AtyMToRCalls::rechargePayPage);
        // the online check-in (AtyReportOnline and its pages); its guide picture is AtyAToFMoreCalls',
        // the code sent to the hire's phone AtyGToLCalls' (sendAuthCodeUrl)
        r.path("reportLoginUrl", AtyMToRCalls::checkInLogin);
        r.path("receiveCardUrl", AtyMToRCalls::checkInCard);
        r.path("reportWorkExperienceUrl", AtyMToRCalls::checkInWork);
        r.path("reportCheckInUrl", AtyMToRCalls::checkIn);
        r.path("urlReportOnlineCode", AtyMToRCalls::checkInByContract);
        r.path("urlReportOnlineCodeCheck", AtyMToRCalls::contractBarcode);
        r.path("urlReportOnlineIdCard", AtyMToRCalls::checkInByIdCard);
        // the ID card's photos (AtyReportOnlineIdCardInfo) go to UrlConfig.uploadUrl, the path the
        // club's, circles' and census pictures use: AtyOtherCalls answers it through checkInIdCardPhoto
        // the check-in's pages: the specialities to choose from, the last page's submission
        r.path("gL", AtyMToRCalls::baseCodes);
        r.path("baseCodeListUrl", AtyMToRCalls::baseCodes);
        r.func("CheckInOL-SubmitAppBaseInfo", (q, st) -> checkInPages(q, st, "1"));
        r.func("CheckInOL-SubmitAppBaseInfo2", (q, st) -> checkInPages(q, st, "2"));
        // the out-for-work form (AtyOutForWorkApply): the employee and the day's shift as the
        // abnormal attendance's reply reads them (AtyAToFCalls), the form sent
        r.path("baseInfoUrl", AtyAToFCalls::abnormalBaseInfo);
        r.path("workTypeUrl", AtyAToFCalls::abnormalShift);
        r.func("HR-SaveAway", AtyMToRCalls::saveAway);
        // the news by channel and their search (AtyNewsAttention, AtyNewsSearch)
        r.path("newsChannelUrl", AtyMToRCalls::newsChannels);
        r.path("newsListUrl", AtyMToRCalls::newsOfChannel);
        r.path("newsSearchUrl", AtyMToRCalls::newsSearch);
        r.path("newsDetailUrl", AtyMToRCalls::newsArticleRead);
        r.path("newsClickUrl", AtyMToRCalls::newsArticleRead);
    }

    /**
     * UrlConfig.personnelChangesUrl (UEmpNo, CurrTime, Unit, Imei): the employee's personnel
     * changes under "GetMoveInfoResult" (ResultParser.parsePersonnelChanges).
     */
    static Object personnelChanges(Request req, Store store) {
        String user = req.decoded("UEmpNo");
        if (store.account(user) == null) {
            return AtyAToFCalls.wrap("GetMoveInfoResult", Json.obj("IsOK", "0", "Msg", "账号不存在",
                    "MoveRecord", new ArrayList<>()));
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> c : store.kept("personnelChange")) {
            if (user.equals(c.get("UserNo"))) {
                rows.add(Json.obj("MOVE_TYPE", c.get("Type"), "MOVE_DATE", c.get("Date"),
                        "EFFECTIVE_DATE", c.get("EffectiveDate"), "MOVE_BEFORE", c.get("Before"),
                        "MOVE_AFTER", c.get("After"), "MOVE_REASON", c.get("Reason")));
            }
        }
        return AtyAToFCalls.wrap("GetMoveInfoResult", Json.obj("IsOK", "1", "Msg", "", "MoveRecord", rows));
    }

    /**
     * UrlConfig.overtimeRecordsUrl (UserId, Date yyyy/MM/dd, Devtype, Img): the overtime form of
     * that day under "GetOverTimeResult" (ResultParser.parseOvertimeWorking), with the hours of the
     * month and of the month before per type (G1 workday, G2 rest day, G3 holiday). A day without a
     * form has null fields, which the screen shows as "no records".
     */
    static Object overtimeRecords(Request req, Store store) {
        String user = req.decoded("UserId");
        String day = req.decoded("Date");
        if (store.account(user) == null || day.length() < 10) {
            return AtyAToFCalls.wrap("GetOverTimeResult", Json.obj("IsOK", "0", "Msg", "账号不存在"));
        }
        Map<String, Object> body = overtimeDay(store, user, day, null,
                "START_TIME", "END_TIME", "OT_HOURS", "OT_TYPE", "OT_REASON", "OT_STATUS");
        return AtyAToFCalls.wrap("GetOverTimeResult", body);
    }

    /**
     * The overtime kept under "pzOvertime" for the user: the hours of the day's month and of the
     * month before per type (G1, G2, G3, PRE_G1...), and the named fields of the day's form (none
     * when there is no form that day).
     */
    static Map<String, Object> overtimeDay(Store store, String user, String day, Object none, String... fields) {
        int y = Integer.parseInt(day.substring(0, 4));
        int m = Integer.parseInt(day.substring(5, 7));
        String month = day.substring(0, 7);
        String before = m == 1 ? (y - 1) + "/12" : String.format("%04d/%02d", y, m - 1);
        double[] now = new double[3];
        double[] pre = new double[3];
        Map<String, String> that = null;
        for (Map<String, String> o : store.kept("pzOvertime")) {
            if (!user.equals(o.get("UserNo"))) {
                continue;
            }
            String date = o.get("Date");
            int type = "G2".equals(o.get("OT_TYPE")) ? 1 : "G3".equals(o.get("OT_TYPE")) ? 2 : 0;
            double hours = Double.parseDouble(o.get("OT_HOURS"));
            if (date.startsWith(month)) {
                now[type] += hours;
            } else if (date.startsWith(before)) {
                pre[type] += hours;
            }
            if (date.equals(day)) {
                that = o;
            }
        }
        Map<String, Object> body = Json.obj("IsOK", "1", "Msg", "",
                "G1", num(now[0]), "G2", num(now[1]), "G3", num(now[2]),
                "PRE_G1", num(pre[0]), "PRE_G2", num(pre[1]), "PRE_G3", num(pre[2]));
        for (String k : fields) {
            body.put(k, that == null ? none : StartCalls.nz(that.get(k)));
        }
        return body;
    }

    /**
     * UrlConfig.reservedFundsQueryUrl (Imei, UserId): the housing fund under
     * "GetMyHousingFundResult" (ResultParser.getHousingFund); IsOK "2" when none is kept.
     */
    static Object housingFund(Request req, Store store) {
        String user = req.decoded("UserId");
        Map<String, String> fund = latest(store, "housingFund", "UserNo", user);
        if (fund == null) {
            return AtyAToFCalls.wrap("GetMyHousingFundResult", Json.obj("IsOK", "2", "Msg", "暂无公积金资料",
                    "BaseFundInfo", Json.obj(), "CardInfo", Json.obj(), "PersonalInfo", Json.obj()));
        }
        return AtyAToFCalls.wrap("GetMyHousingFundResult", Json.obj("IsOK", "1", "Msg", "",
                "BaseFundInfo", pick(fund, "FundPersonal", "FundStatus"),
                "CardInfo", pick(fund, "BankCardNo", "CardBank", "CardDesc", "FCardRemark", "IsCard"),
                "PersonalInfo", pick(fund, "FundNo", "FundStart", "LoseDesc", "PersonalRemark")));
    }

    /**
     * ApiEndpoints.rewardInfoUrl (SysUserID, ShowYear, time, "1", Imei): the rewards and penalties
     * of that year under "GetRewardInfoResult" (ResultParser.parseRewardInfo); IsOK "2" when the
     * year has none.
     */
    static Object rewards(Request req, Store store) {
        String user = req.decoded("SysUserID");
        String year = req.decoded("ShowYear");
        if (store.account(user) == null) {
            return AtyAToFCalls.wrap("GetRewardInfoResult", Json.obj("IsOK", "0", "Msg", "账号不存在"));
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> r : store.kept("reward")) {
            if (user.equals(r.get("UserNo")) && StartCalls.nz(r.get("Date")).startsWith(year)) {
                rows.add(Json.obj("REWARD_DATE", r.get("Date"), "REWARD_NAME", r.get("Name"),
                        "REWARD_REASON", r.get("Reason"), "REWARD_STATUS", r.get("Status"),
                        "REWARD_TYPE", r.get("Type")));
            }
        }
        if (rows.isEmpty()) {
            return AtyAToFCalls.wrap("GetRewardInfoResult", Json.obj("IsOK", "2", "Msg", year + "年暂无奖惩记录"));
        }
        return AtyAToFCalls.wrap("GetRewardInfoResult", Json.obj("IsOK", "1", "Msg", "", "RewardDetail", rows));
    }

    /**
     * ApiEndpoints.removeNameTrackUrl (Imei, SysUserID): the removal form with the absences it rests
     * on and its signing route under "AbsentFormTrackingResult"
     * (ResultParser.parseAbsentFormTracking); IsOK "0" when the employee has none.
     */
    static Object removalTrack(Request req, Store store) {
        String user = req.decoded("SysUserID");
        Map<String, String> form = latest(store, "removalForm", "UserNo", user);
        if (form == null) {
            return AtyAToFCalls.wrap("AbsentFormTrackingResult", Json.obj("IsOK", "0", "Msg", "暂无除名单",
                    "NextAction", "", "DimissionDate", "", "LeaveType", "",
                    "AbsentHourDetail", new ArrayList<>(), "SignLog", new ArrayList<>()));
        }
        List<Object> absences = new ArrayList<>();
        for (Map<String, String> a : store.kept("absence")) {
            if (user.equals(a.get("UserNo"))) {
                absences.add(Json.obj("AbsentDate", a.get("Date"), "AbsentType", a.get("Type"),
                        "AbsentHours", a.get("Hours")));
            }
        }
        List<Object> signs = new ArrayList<>();
        for (Map<String, String> l : store.kept("removalSign")) {
            if (user.equals(l.get("UserNo"))) {
                signs.add(Json.obj("OPT_TIME", l.get("Time"), "ROUTE_DESC", l.get("Desc"), "ROUTE_FLAG", l.get("Flag")));
            }
        }
        return AtyAToFCalls.wrap("AbsentFormTrackingResult", Json.obj("IsOK", "1", "Msg", "", "NextAction", "",
                "DimissionDate", form.get("DimissionDate"), "LeaveType", form.get("LeaveType"),
                "AbsentHourDetail", absences, "SignLog", signs));
    }

    /**
     * ApiEndpoints.notWorkUrl (user, "1", device): the employee's absences and their total hours
     * under "GetAbsentInfoResult" (ResultParser.getAbsentInfo).
     */
    static Object absences(Request req, Store store) {
        String user = UrlPaths.value(req, "Imei", 0);
        if (store.account(user) == null) {
            return AtyAToFCalls.wrap("GetAbsentInfoResult", Json.obj("IsOK", "0", "Msg", "账号不存在"));
        }
        List<Object> rows = new ArrayList<>();
        double total = 0;
        for (Map<String, String> a : store.kept("absence")) {
            if (user.equals(a.get("UserNo"))) {
                rows.add(Json.obj("AbsentDate", a.get("Date"), "AbsentHours", a.get("Hours"),
                        "AbsentType", a.get("Type"), "DataSource", StartCalls.nz(a.get("DataSource")),
                        "ConfirmDate", StartCalls.nz(a.get("ConfirmDate"))));
                total += Double.parseDouble(a.get("Hours"));
            }
        }
        return AtyAToFCalls.wrap("GetAbsentInfoResult", Json.obj("IsOK", "1", "Msg", "",
                "Absent_TTL", num(total), "Remark_Url", "", "Leave_Rate", "", "AbsentDetail", rows));
    }

    /**
     * ApiEndpoints.myOrdersUrl (SysUserID, Imei): the employee's orders under "GetMyOrderResult"
     * (ResultParser.getMyOrderList); IsOK "2" when there is none, "0" for an unknown user.
     */
    static Object orders(Request req, Store store) {
        String user = req.decoded("SysUserID");
        if (store.account(user) == null) {
            return AtyAToFCalls.wrap("GetMyOrderResult", Json.obj("IsOK", "0", "Msg", "账号不存在"));
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> o : store.kept("order")) {
            if (user.equals(o.get("UserNo"))) {
                rows.add(Json.obj("OrderNO", o.get("OrderNo"), "OrderURL", store.link(o.get("OrderURL")),
                        "PicURL", store.link(o.get("PicURL")), "ProductDesc", o.get("ProductDesc"),
                        "ProductName", o.get("ProductName")));
            }
        }
        return AtyAToFCalls.wrap("GetMyOrderResult", Json.obj("IsOK", rows.isEmpty() ? "2" : "1",
                "Msg", rows.isEmpty() ? "您还没有订单" : "", "orderList", rows));
    }

    /**
     * ApiEndpoints.nameAddressBookUrl (No, Name, "1", Imei): the address-book entries of the
     * employees with that number or with that name under "GetEmpContactInfoResult"
     * (ResultParser.getNameAddressBook), each entry carrying IsOK; one entry with IsOK "0" when
     * nobody matches.
     */
    static Object contacts(Request req, Store store) {
        String no = req.decoded("No");
        String name = req.decoded("Name");
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> c : store.kept("contact")) {
            Store.Account a = store.account(c.get("UserNo"));
            if (a == null || (!no.isEmpty() && !no.equals(a.userNo)) || (!name.isEmpty() && !name.equals(a.name))) {
                continue;
            }
            Map<String, Object> row = pick(c, "DeptName", "OfficeTEL", "ShortTEL", "GroupEmail", "QQ", "WeiXin",
                    "UrgentMan", "UrgentTel");
            row.put("MobileTEL", StartCalls.nz(a.telephone));
            row.put("IsOK", "1");
            row.put("Msg", "");
            rows.add(row);
        }
        if (rows.isEmpty()) {
            Map<String, Object> none = pick(new HashMap<>(), "DeptName", "OfficeTEL", "MobileTEL", "ShortTEL",
                    "GroupEmail", "QQ", "WeiXin", "UrgentMan", "UrgentTel");
            none.put("IsOK", "0");
            none.put("Msg", "查无此人");
            rows.add(none);
        }
        return Reply.rawJson(Json.obj("GetEmpContactInfoResult", rows));
    }

    /**
     * UrlConfig.surveyListUrl (UserId, Imei): the questionnaires under "GetSurveyListResult"
     * (ResultParser.parseSurveyList); IsOK "2" when none is open.
     */
    static Object surveys(Request req, Store store) {
        if (store.account(req.decoded("UserId")) == null) {
            return AtyAToFCalls.wrap("GetSurveyListResult", Json.obj("IsOK", "0", "Msg", "账号不存在",
                    "SurveyList", new ArrayList<>()));
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> q : store.kept("survey")) {
            rows.add(Json.obj("EmpNum", q.get("EmpNum"), "LinkTo", store.link(q.get("LinkTo")),
                    "SurveyID", q.get("SurveyID"), "SurveyName", q.get("SurveyName")));
        }
        return AtyAToFCalls.wrap("GetSurveyListResult", Json.obj("IsOK", rows.isEmpty() ? "2" : "1",
                "Msg", rows.isEmpty() ? "暂无问卷" : "", "SurveyList", rows));
    }

    /** The open (not closed) nursing-room bookings of the employee, or of all when empNo is null. */
    private static List<Map<String, String>> openBookings(Store store, String empNo) {
        List<Map<String, String>> open = new ArrayList<>();
        for (Map<String, String> b : store.kept("motherBooking")) {
            if ((empNo == null || empNo.equals(b.get("EmpNo")))
                    && latest(store, "motherBookingClosed", "Id", b.get("Id")) == null) {
                open.add(b);
            }
        }
        return open;
    }

    /**
     * Bed-GetBedList (EmpNo): the nursing-room beds; TimeRangeFlag "1" for a bed someone holds an
     * open booking of, "0" for a free one.
     */
    static Object motherRooms(Request req, Store store) {
        if (store.account(req.param("EmpNo")) == null) {
            return StartCalls.error("账号不存在");
        }
        List<Object> beds = new ArrayList<>();
        for (Map<String, String> r : store.kept("motherRoom")) {
            boolean held = false;
            for (Map<String, String> b : openBookings(store, null)) {
                held |= r.get("BedId").equals(b.get("BedId"));
            }
            beds.add(Json.obj("BedId", r.get("BedId"), "RoomNo", r.get("RoomNo"), "RoomArea", r.get("RoomArea"),
                    "TimeRangeFlag", held ? "1" : "0", "EndDate", StartCalls.nz(r.get("EndDate"))));
        }
        return StartCalls.ok("List", beds);
    }

    /** Bed-AddRecordDetail (EmpNo, AccountId, BedId, RoomNo, AccountPwd, PwdType): books a bed. */
    static Object bookMotherRoom(Request req, Store store) {
        Store.Account a = store.account(req.param("EmpNo"));
        Map<String, String> room = latest(store, "motherRoom", "BedId", req.param("BedId"));
        if (a == null || room == null) {
            return StartCalls.error("请选择床位");
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("EmpNo", a.userNo);
        rec.put("AccountId", req.param("AccountId"));
        rec.put("BedId", room.get("BedId"));
        rec.put("RoomNo", req.param("RoomNo"));
        rec.put("PwdType", req.param("PwdType"));
        rec.put("Id", "B" + (store.kept("motherBooking").size() + 1));
        rec.put("ApplyDate", new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
        store.keep("motherBooking", rec);
        return StartCalls.ok("Msg", "申请成功");
    }

    /** Bed-GetRecordList (EmpNo): the employee's open bookings. */
    static Object motherBookings(Request req, Store store) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> b : openBookings(store, req.param("EmpNo"))) {
            Map<String, String> room = latest(store, "motherRoom", "BedId", b.get("BedId"));
            rows.add(Json.obj("Id", b.get("Id"), "RoomArea", room.get("RoomArea") + " " + room.get("RoomNo"),
                    "ApplyDate", b.get("ApplyDate"), "CheckFlag", "已预约"));
        }
        return StartCalls.ok("List", rows);
    }

    /** Bed-GetRecordDetail (EmpNo, Id): one booking, Flag "1" (it may be closed) while it is open. */
    static Object motherBooking(Request req, Store store) {
        Map<String, String> b = null;
        for (Map<String, String> o : openBookings(store, req.param("EmpNo"))) {
            if (o.get("Id").equals(req.param("Id"))) {
                b = o;
            }
        }
        if (b == null) {
            return StartCalls.error("该申请不存在");
        }
        Map<String, String> room = latest(store, "motherRoom", "BedId", b.get("BedId"));
        List<Object> rows = Json.list(
                Json.obj("Key", "区域", "Val", room.get("RoomArea"), "Color", "#333333"),
                Json.obj("Key", "房间", "Val", room.get("RoomNo"), "Color", "#333333"),
                Json.obj("Key", "申请日期", "Val", b.get("ApplyDate"), "Color", "#333333"),
                Json.obj("Key", "状态", "Val", "已预约", "Color", "#1565C0"));
        return StartCalls.ok("Tips", StartCalls.nz(room.get("EndDate")), "Flag", "1", "List", rows);
    }

    /** Bed-DelRecordDetail (EmpNo, Id): closes the employee's booking. */
    static Object closeMotherBooking(Request req, Store store) {
        for (Map<String, String> b : openBookings(store, req.param("EmpNo"))) {
            if (b.get("Id").equals(req.param("Id"))) {
                Map<String, String> rec = new LinkedHashMap<>();
                rec.put("EmpNo", b.get("EmpNo"));
                rec.put("Id", b.get("Id"));
                store.keep("motherBookingClosed", rec);
                return StartCalls.ok("Msg", "已关闭");
            }
        }
        return StartCalls.error("该申请不存在");
    }

    private static boolean mouldSigned(Store store, Map<String, String> m) {
        for (Map<String, String> s : store.kept("mouldSigned")) {
            if (s.get("Type").equals(m.get("Type")) && s.get("EmpNo").equals(m.get("EmpNo"))
                    && s.get("Month").equals(m.get("Month"))) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, String> mouldOf(Request req, Store store) {
        for (Map<String, String> m : store.kept("mould")) {
            if (m.get("Type").equals(req.param("Type")) && m.get("EmpNo").equals(req.param("EmpNo"))
                    && m.get("Month").equals(req.param("Month"))) {
                return m;
            }
        }
        return null;
    }

    /**
     * The list Func (EmpNo, Year, Type): the employee's agreements of that type and year, each with
     * its rows (title, value) and whether it is agreed to; Cows lists the rows the book shows.
     */
    static Object mouldList(Request req, Store store) {
        List<Object> rows = new ArrayList<>();
        int most = 0;
        for (Map<String, String> m : store.kept("mould")) {
            if (!m.get("Type").equals(req.param("Type")) || !m.get("EmpNo").equals(req.param("EmpNo"))
                    || !m.get("Month").startsWith(req.param("Year"))) {
                continue;
            }
            List<Object> values = new ArrayList<>();
            for (String pair : m.get("Rows").split(";")) {
                String[] tv = pair.split("=", 2);
                values.add(Json.obj("Title", tv[0], "Value", tv.length > 1 ? tv[1] : "", "FontColor", "", "IsBold", "0"));
            }
            most = Math.max(most, values.size());
            boolean signed = mouldSigned(store, m);
            rows.add(Json.obj("SalaryMonth", m.get("Month"), "IsConfirm", signed ? "1" : "0",
                    "ConfirmStatus", signed ? "已同意" : "待同意", "FontColorLeft", "#333333",
                    "FontColorRight", signed ? "#1565C0" : "#E53935", "ThemeColor", "#1565C0", "IsBold", "0",
                    "List", values));
        }
        StringBuilder cows = new StringBuilder();
        for (int i = 1; i <= most; i++) {
            cows.append(i);
        }
        return StartCalls.ok("Msg", rows.isEmpty() ? "暂无同意书" : "", "Cows", cows.toString(), "List", rows);
    }

    /** The detail Func (EmpNo, Month, Type): the days of that month's agreement. */
    static Object mouldDetail(Request req, Store store) {
        Map<String, String> m = mouldOf(req, store);
        if (m == null) {
            return StartCalls.error("该同意书不存在");
        }
        List<Object> days = new ArrayList<>();
        for (String day : StartCalls.nz(m.get("Days")).split(";")) {
            String[] d = day.split("=");
            if (d.length == 3) {
                days.add(Json.obj("WorkDate", d[0], "DateValue", d[1], "WorkDateType", d[2]));
            }
        }
        return StartCalls.ok("Remarks", "", "List", days);
    }

    /** The submit Func (EmpNo, Month, Type): the employee agrees to that month's agreement. */
    static Object mouldSubmit(Request req, Store store) {
        Map<String, String> m = mouldOf(req, store);
        if (m == null) {
            return StartCalls.error("该同意书不存在");
        }
        if (!mouldSigned(store, m)) {
            Map<String, String> rec = new LinkedHashMap<>();
            rec.put("Type", m.get("Type"));
            rec.put("EmpNo", m.get("EmpNo"));
            rec.put("Month", m.get("Month"));
            store.keep("mouldSigned", rec);
        }
        return StartCalls.ok("Msg", "提交成功");
    }

    /**
     * UrlConfig.modifyPWDURL (Uid, StrOldPWD, StrNewPWD): changes the account's password when the
     * old one is right (AtyModifyPassword), under "ChangePasswordByOldPWDResult".
     */
    static Object changePassword(Request req, Store store) {
        Store.Account a = store.account(req.decoded("Uid"));
        if (a == null) {
            return AtyAToFCalls.wrap("ChangePasswordByOldPWDResult", Json.obj("IsOK", "0", "Msg", "账号不存在"));
        }
        if (!a.password.equals(req.decoded("StrOldPWD"))) {
            return AtyAToFCalls.wrap("ChangePasswordByOldPWDResult", Json.obj("IsOK", "0", "Msg", "旧密码错误"));
        }
        a.password = req.decoded("StrNewPWD");
        return AtyAToFCalls.wrap("ChangePasswordByOldPWDResult", Json.obj("IsOK", "1", "Msg", "密码修改成功"));
    }

    private static Map<String, String> agreementSigned(Store store, String user, String month) {
        for (Map<String, String> s : store.kept("otAgreeSigned")) {
            if (user.equals(s.get("UserNo")) && month.equals(s.get("Month"))) {
                return s;
            }
        }
        return null;
    }

    /**
     * UrlConfig.overTimeAgreeUrl (UserId, ShowYear, "A", "1", Imei): the year's overtime agreements
     * under "GetOverTimeStatusResult" (ResultParser.parseOverTimeStatus), 待確認 until signed.
     */
    static Object overtimeAgreements(Request req, Store store) {
        Store.Account acc = store.account(req.decoded("UserId"));
        String year = req.decoded("ShowYear");
        if (acc == null) {
            return AtyAToFCalls.wrap("GetOverTimeStatusResult", Json.obj("IsOK", "0", "Msg", "账号不存在"));
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> a : store.kept("otAgree")) {
            if (acc.userNo.equals(a.get("UserNo")) && a.get("Month").startsWith(year + "/")) {
                Map<String, String> signed = agreementSigned(store, acc.userNo, a.get("Month"));
                rows.add(Json.obj("CONFIRM_DATE", signed == null ? "" : signed.get("Date"),
                        "CONFIRM_STATUS", signed == null ? "待確認" : "已確認", "SALARY_MONTH", a.get("Month"),
                        "SEND_DATE", a.get("SendDate"), "G1", "", "G2", "", "G3", ""));
            }
        }
        return AtyAToFCalls.wrap("GetOverTimeStatusResult", Json.obj("IsOK", "1",
                "Msg", rows.isEmpty() ? year + "年暂无加班同意书" : "", "OTConfirmStatus", rows));
    }

    /**
     * UrlConfig.overtimeBookUrl (Uid, Month, "1", Imei): the month's overtime days as
     * AtyAToFCalls.overtimeBook answers them for AtyAffirmAgreeBook ("GetOverTimeConfirmInfoResult"),
     * the same under "OvertimeAgreeFormResult" for AtyOverTimeAgreebook.
     */
    static Object overtimeBook(Request req, Store store) {
        Reply days = (Reply) AtyAToFCalls.overtimeBook(req, store);
        Map<String, Object> json = Json.parseObject(new String(days.body, StandardCharsets.UTF_8));
        json.put("OvertimeAgreeFormResult", json.get("GetOverTimeConfirmInfoResult"));
        return Reply.rawJson(json);
    }

    /**
     * UrlConfig.overtimeSubmitUrl (Imei, Uid, Month, P4): signs the month's overtime agreement,
     * under "SubmitSignConfirmResult".
     */
    static Object signOvertimeAgreement(Request req, Store store) {
        Store.Account acc = store.account(req.decoded("Uid"));
        String month = req.decoded("Month");
        boolean sent = false;
        for (Map<String, String> a : store.kept("otAgree")) {
            sent |= acc != null && acc.userNo.equals(a.get("UserNo")) && month.equals(a.get("Month"));
        }
        if (!sent || agreementSigned(store, acc.userNo, month) != null) {
            return AtyAToFCalls.wrap("SubmitSignConfirmResult", Json.obj("IsOK", "0", "Msg", sent ? "该月已签署" : "无此月加班同意书"));
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("UserNo", acc.userNo);
        rec.put("Month", month);
        rec.put("Date", new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
        store.keep("otAgreeSigned", rec);
        return AtyAToFCalls.wrap("SubmitSignConfirmResult", Json.obj("IsOK", "1", "Msg", "签署成功"));
    }

    private static Map<String, String> dimissionConfirmed(Store store, String user) {
        return latest(store, "dimissionConfirmed", "UserNo", user);
    }

    /** Pairs "a=b;c=d" as JSON objects with the two names given. */
    private static List<Object> pairs(String text, String keyName, String valueName) {
        List<Object> out = new ArrayList<>();
        for (String pair : StartCalls.nz(text).split(";")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                out.add(Json.obj(keyName, kv[0], valueName, kv[1]));
            }
        }
        return out;
    }

    /**
     * ApiEndpoints.handoverInfoUrl (Imei, SysUserID): the leaving, its handover items and whether
     * the attendance is confirmed, under "GetDimissionConnectInfoResult".
     */
    static Object dimissionHandover(Request req, Store store) {
        Store.Account a = store.account(req.decoded("SysUserID"));
        String user = a == null ? "" : a.userNo;
        Map<String, String> d = latest(store, "dimission", "UserNo", user);
        if (d == null) {
            return AtyAToFCalls.wrap("GetDimissionConnectInfoResult", Json.obj("IsOK", "0", "Msg", "暂无离职资料",
                    "NextAction", "", "AttendConfirmStatus", "", "DimissionDate", "", "DimissionDescURL", "",
                    "DimissionType", "", "ItemDescList", new ArrayList<>()));
        }
        List<Object> items = pairs(d.get("Items"), "ItemName", "ItemURL");
        for (Object i : items) {
            @SuppressWarnings("unchecked")
            Map<String, Object> item = (Map<String, Object>) i;
            item.put("ItemURL", store.link((String) item.get("ItemURL")));
        }
        return AtyAToFCalls.wrap("GetDimissionConnectInfoResult", Json.obj("IsOK", "1", "Msg", "", "NextAction", "",
                "AttendConfirmStatus", dimissionConfirmed(store, user) == null ? "0" : "1",
                "DimissionDate", d.get("Date"), "DimissionDescURL", store.link(d.get("DescUrl")),
                "DimissionType", d.get("Type"), "ItemDescList", items));
    }

    /**
     * UrlConfig.dimiAttendDataUrl (Imei, UserSysID): the leaver's attendance of the last month and
     * whether it is confirmed, under "GetDimiAttendDataResult".
     */
    static Object dimissionAttendance(Request req, Store store) {
        Store.Account a = store.account(req.decoded("UserSysID"));
        String user = a == null ? "" : a.userNo;
        Map<String, String> d = latest(store, "dimission", "UserNo", user);
        if (d == null || a == null) {
            return AtyAToFCalls.wrap("GetDimiAttendDataResult", Json.obj("IsOK", "0", "Msg", "暂无离职资料",
                    "NextAction", "", "ConfirmDate", "", "ConfirmStatus", "", "EMPNAME", "", "EMPNO", "",
                    "AttendanceData", new ArrayList<>()));
        }
        Map<String, String> confirmed = dimissionConfirmed(store, user);
        return AtyAToFCalls.wrap("GetDimiAttendDataResult", Json.obj("IsOK", "1", "Msg", "", "NextAction", "",
                "ConfirmDate", confirmed == null ? "" : confirmed.get("Date"),
                "ConfirmStatus", confirmed == null ? "0" : "1", "EMPNAME", a.name, "EMPNO", a.userNo,
                "AttendanceData", pairs(d.get("Attendance"), "ItemKey", "ItemValue")));
    }

    /**
     * UrlConfig.confirmDimiAttendDataUrl and ApiEndpoints.resignationConfirmUrl (Imei, SysUserID):
     * the leaver confirms the attendance, under "ConfirmDimiAttendDataResult".
     */
    static Object confirmDimissionAttendance(Request req, Store store) {
        Store.Account a = store.account(req.decoded("SysUserID"));
        if (a == null || latest(store, "dimission", "UserNo", a.userNo) == null) {
            return AtyAToFCalls.wrap("ConfirmDimiAttendDataResult", Json.obj("IsOK", "0", "Msg", "暂无离职资料", "NextAction", ""));
        }
        if (dimissionConfirmed(store, a.userNo) == null) {
            Map<String, String> rec = new LinkedHashMap<>();
            rec.put("UserNo", a.userNo);
            rec.put("Date", new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date()));
            store.keep("dimissionConfirmed", rec);
        }
        return AtyAToFCalls.wrap("ConfirmDimiAttendDataResult", Json.obj("IsOK", "1", "Msg", "确认成功", "NextAction", ""));
    }

    // ---- news (AtyNewsFocus) ----------------------------------------------------------------

    /**
     * UrlConfig.newsPreUrl (Imei, UserID): the addresses of the daily and weekly news lists and of
     * a weekly issue, each ending where the app appends its parameters, under "GetNewsResult". A
     * site's own addresses ("newsAddresses": any of DailyNewsURL, WeeklyViewURL, WeeklyViewDetailURL,
     * "{base}" for this server) take their place, e.g. WeeklyViewURL "" for a site without weekly news.
     */
    static Object newsAddresses(Request req, Store store) {
        String base = store.baseUrl();
        Map<String, String> site = new HashMap<>();
        for (Map<String, String> a : store.kept("newsAddresses")) {
            site.putAll(a);
        }
        return AtyAToFCalls.wrap("GetNewsResult", Json.obj("IsOK", "1", "Msg", "",
                "DailyNewsURL", store.link(site.getOrDefault("DailyNewsURL", base + "/news/daily?")),
                "WeeklyViewURL", store.link(site.getOrDefault("WeeklyViewURL", base + "/news/weekly?")),
                "WeeklyViewDetailURL", store.link(site.getOrDefault("WeeklyViewDetailURL", base + "/weeklyNewsDetail?"))));
    }

    /** {base}/news/daily?pn=N&userid=U: the daily news, all on page 0, under "GetNewsListResult". */
    static Object dailyNews(Request req, Store store) {
        List<Object> rows = new ArrayList<>();
        if ("0".equals(req.param("pn"))) {
            for (Map<String, String> n : store.kept("news")) {
                rows.add(Json.obj("news_id", n.get("Id"), "url", store.link(n.get("Url")), "title", n.get("Title"),
                        "source", n.get("Source"), "image_num", "0", "pub_date", n.get("PubDate"),
                        "news_category", StartCalls.nz(n.get("Category")), "image_url", new ArrayList<>()));
            }
        }
        return AtyAToFCalls.wrap("GetNewsListResult", Json.obj("IsOK", "1", "Msg", "", "news_list", rows));
    }

    /**
     * {base}/news/weekly?pn=N&userid=U, and AtyWeekNews' api/weekly_news/list?pn=N: the weekly issues,
     * all on page 0, under "GetNewsListResult".
     */
    static Object weeklyNews(Request req, Store store) {
        List<Object> rows = new ArrayList<>();
        if ("0".equals(req.param("pn"))) {
            for (Map<String, String> w : store.kept("weeklyNews")) {
                rows.add(Json.obj("image_url", store.link(w.get("ImageUrl")), "title", w.get("Title"),
                        "source", w.get("Source"), "period", w.get("Period"), "pub_date", w.get("Date")));
            }
        }
        return AtyAToFCalls.wrap("GetNewsListResult", Json.obj("IsOK", "1", "Msg", "", "news_list", rows));
    }

    /** UrlConfig.jd (UserId, Imei, Uid, NewsId, NewsTitle): a news item opened, kept under "newsRead". */
    static Object newsRead(Request req, Store store) {
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("UserId", req.decoded("UserId"));
        rec.put("NewsId", req.decoded("NewsId"));
        rec.put("NewsTitle", req.decoded("NewsTitle"));
        store.keep("newsRead", rec);
        return AtyAToFCalls.wrap("SetNewsClickResult", Json.obj("IsOK", "1", "Msg", ""));
    }

    // ---- notices (AtyNoticeDeliver) ----------------------------------------------------------

    /**
     * Notice-GetNoticeList (AccountId, EmpNo, NoticeType, Page): the notice types (List) and the
     * notices of the type asked for, or of the first type (List2), all on page 1; IsOK "2" past the
     * last page.
     */
    static Object notices(Request req, Store store) {
        List<String> types = new ArrayList<>();
        for (Map<String, String> n : store.kept("portalNotice")) {
            if (!types.contains(n.get("Type"))) {
                types.add(n.get("Type"));
            }
        }
        List<Object> typeList = new ArrayList<>();
        for (String t : types) {
            typeList.add(Json.obj("NoticeTypeId", String.valueOf(types.indexOf(t) + 1), "NoticeTypeName", t));
        }
        String type = req.param("NoticeType").isEmpty() && !types.isEmpty() ? types.get(0) : req.param("NoticeType");
        String account = req.param("AccountId");
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> n : store.kept("portalNotice")) {
            if (!n.get("Type").equals(type)) {
                continue;
            }
            int praises = 0;
            boolean mine = false;
            for (Map<String, String> p : store.kept("noticePraise")) {
                if (n.get("Id").equals(p.get("DataId"))) {
                    praises++;
                    mine |= account.equals(p.get("AccountId"));
                }
            }
            rows.add(Json.obj("DataId", n.get("Id"), "Id", n.get("Id"), "Subject", n.get("Subject"),
                    "Summary", n.get("Summary"), "TipUrl", "", "PublishTime", n.get("PublishTime"),
                    "UpTimes", n.get("UpTimes") != null ? n.get("UpTimes") : String.valueOf(praises), "LookTimes", StartCalls.nz(n.get("LookTimes")).isEmpty()
                            ? "0" : n.get("LookTimes"), "IsNew", "0", "IsPraise", mine ? "1" : "0", "IsShare", "N",
                    "ShareType", "", "LinkTo", store.link(n.get("LinkTo")), "RowNumber", String.valueOf(rows.size() + 1)));
        }
        if (!"1".equals(req.param("Page"))) {
            return StartCalls.ok("IsOK", "2", "Msg", "没有更多了", "List", typeList, "List2", new ArrayList<>());
        }
        return StartCalls.ok("List", typeList, "List2", rows);
    }

    /** Notice-SetUpNotice (AccountId, DataId): the employee likes a notice, once. */
    static Object praiseNotice(Request req, Store store) {
        for (Map<String, String> p : store.kept("noticePraise")) {
            if (req.param("AccountId").equals(p.get("AccountId")) && req.param("DataId").equals(p.get("DataId"))) {
                return StartCalls.error("您已经点过赞了!");
            }
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("AccountId", req.param("AccountId"));
        rec.put("DataId", req.param("DataId"));
        store.keep("noticePraise", rec);
        return StartCalls.ok();
    }

    /**
     * UrlConfig.memberCenterUrl (Imei, UserId1): the employee's member card and the members' rights
     * under "GetMenberCenterResult"; IsOK "0" without a card.
     */
    static Object memberCard(Request req, Store store) {
        Store.Account a = store.account(req.decoded("UserId1"));
        Map<String, String> card = a == null ? null : latest(store, "memberCard", "UserNo", a.userNo);
        if (card == null) {
            return AtyAToFCalls.wrap("GetMenberCenterResult", Json.obj("IsOK", "0", "Msg", "您还没有会员卡"));
        }
        List<Object> rights = new ArrayList<>();
        for (Map<String, String> r : store.kept("memberRight")) {
            rights.add(Json.obj("Content", r.get("Content")));
        }
        return AtyAToFCalls.wrap("GetMenberCenterResult", Json.obj("IsOK", "1", "Msg", "", "NextAction", "",
                "CardCNT", card.get("CardCNT"), "CardNO", card.get("CardNo"), "Coin", card.get("Coin"),
                "Levels", card.get("Levels"), "SERVER_IP", "", "VipImg", store.link(card.get("VipImg")),
                "Rights", rights));
    }

    /**
     * UrlConfig.myRightUrl (UserId, Imei): the shops' offers to members under "GetMyRightResult";
     * IsOK "2" when there is none.
     */
    static Object memberPrivileges(Request req, Store store) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> p : store.kept("memberPrivilege")) {
            rows.add(Json.obj("Address", p.get("Address"), "Name", p.get("Name"), "PicURL", store.link(p.get("PicURL")),
                    "Right", p.get("Right"), "Special", p.get("Special"), "StarLevel", p.get("StarLevel")));
        }
        return AtyAToFCalls.wrap("GetMyRightResult", Json.obj("IsOK", rows.isEmpty() ? "2" : "1",
                "Msg", rows.isEmpty() ? "暂无会员特权" : "", "RightDetail", rows));
    }

    /**
     * UrlConfig.myIdeaUrl (UserId, Imei): the feedback the employee sent (AtyFeedBack, kept as
     * "feedback") with its answers under "GetMyMessageInfoResult".
     */
    static Object myFeedback(Request req, Store store) {
        Store.Account a = store.account(req.decoded("UserId"));
        if (a == null) {
            return AtyAToFCalls.wrap("GetMyMessageInfoResult", Json.obj("IsOK", "0", "Msg", "账号不存在",
                    "MessageInfo", new ArrayList<>()));
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> f : store.kept("feedback")) {
            if (store.account(f.get("Account")) != a) {
                continue;
            }
            Map<String, String> answer = null;
            for (Map<String, String> r : store.kept("feedbackAnswer")) {
                if (store.account(r.get("Account")) == a && f.get("Theme").equals(r.get("Theme"))) {
                    answer = r;
                }
            }
            rows.add(Json.obj("ANSWER", answer == null ? "" : answer.get("Answer"),
                    "ANSWER_DATE", answer == null ? "" : answer.get("Date"), "CONTENT", f.get("Detail"),
                    "QUESTION_DATE", "", "STATUS", answer == null ? "未回复" : "已回复", "SUBJECT", f.get("Theme")));
        }
        return AtyAToFCalls.wrap("GetMyMessageInfoResult", Json.obj("IsOK", "1", "Msg", "", "MessageInfo", rows));
    }

    /**
     * UrlConfig.activityRecordUrl (UserId, Imei): the activities the employee enrolled in under
     * "GetActivityRecordResult"; IsOK "2" when none.
     */
    static Object activityEnrolments(Request req, Store store) {
        Store.Account a = store.account(req.decoded("UserId"));
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> e : store.kept("activityEnroll")) {
            Map<String, String> act = latest(store, "activity", "Id", e.get("ActivityId"));
            Map<String, String> item = null;
            for (Map<String, String> i : AtyGToLCalls.keptWhere(store, "activityItem", "ActivityId", e.get("ActivityId"))) {
                item = i.get("Id").equals(e.get("ItemId")) ? i : item;
            }
            if (a != null && a.userNo.equals(e.get("UserNo")) && act != null) {
                rows.add(Json.obj("ACTIVITY_ID", e.get("ActivityId"), "ACTIVITY_ITEM_ID", e.get("ItemId"),
                        "ACTIVITY_ITEM_NAME", item == null ? "" : item.get("Name"), "ACTIVITY_PIC", store.link(act.get("Pic")),
                        "CONTACTS", StartCalls.nz(act.get("Contacts")), "ENROLL_TIME", e.get("EnrollTime"),
                        "HOST_UNIT", StartCalls.nz(act.get("HostUnit")), "PLACE", act.get("Place"),
                        "START_TIME", act.get("Start"), "TITLE", act.get("Title")));
            }
        }
        return AtyAToFCalls.wrap("GetActivityRecordResult", Json.obj("IsOK", rows.isEmpty() ? "2" : "1",
                "Msg", rows.isEmpty() ? "暂无报名记录" : "", "RecordList", rows));
    }

    // ---- days off (AtyMODaysOff) -------------------------------------------------------------

    /** Agreement-GetAgreement with Type LeaveKnow: the notice to agree to before applying. */
    static Object leaveNotice(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> n : store.kept("leaveKnow")) {
            list.add(Json.obj("Id", n.get("Id"), "Name", n.get("Name"), "Url", store.link(n.get("Url"))));
        }
        return StartCalls.ok("List", list);
    }

    /** UrlConfig.daysOffInitUrl (UserId, CurDate yyyy/MM/dd, Imei): the day's shift under "GetWorkDateResult". */
    static Object daysOffShift(Request req, Store store) {
        Store.Account a = store.account(req.decoded("UserId"));
        String date = req.decoded("CurDate").replace('/', '-');
        Map<String, String> d = null;
        for (Map<String, String> s : store.kept("shiftDay")) {
            if (a != null && a.userNo.equals(s.get("UserNo")) && date.equals(s.get("Date"))) {
                d = s;
            }
        }
        Map<String, Object> body = Json.obj("IsOK", d == null ? "2" : "1", "Msg", d == null ? "当日无班别资料" : "");
        for (String f : new String[] {"HwtCode", "StartTimeF", "EndTimeF", "StartTimeS", "EndTimeS", "StartTimeT", "DateType"}) {
            body.put(f, d == null ? "" : StartCalls.nz(d.get(f)));
        }
        body.put("RealDeptId", "");
        body.put("DeptId", "");
        return AtyAToFCalls.wrap("GetWorkDateResult", body);
    }

    /** The hours the employee may still take as days off: the overtime hours less what was applied for. */
    private static double daysOffLeft(Store store, String user) {
        double left = 0;
        for (Map<String, String> c : store.kept("compTime")) {
            if (user.equals(c.get("UserNo"))) {
                left += Double.parseDouble(c.get("Hours"));
            }
        }
        for (Map<String, String> d : store.kept("daysOff")) {
            if (user.equals(d.get("UserNo"))) {
                left -= Double.parseDouble(d.get("Hours"));
            }
        }
        return left;
    }

    /** The hours between start and end (dates yyyy/MM/dd, times HH:mm): 8 a day over several days. */
    private static double hoursBetween(String startDate, String startTime, String endDate, String endTime) {
        if (!startDate.equals(endDate)) {
            long days = (java.time.LocalDate.parse(endDate.replace('/', '-')).toEpochDay()
                    - java.time.LocalDate.parse(startDate.replace('/', '-')).toEpochDay()) + 1;
            return days * 8;
        }
        String[] s = startTime.split(":");
        String[] e = endTime.split(":");
        int minutes = Integer.parseInt(e[0]) * 60 + Integer.parseInt(e[1]) - Integer.parseInt(s[0]) * 60 - Integer.parseInt(s[1]);
        return Math.min(8, minutes / 60.0);
    }

    /** UrlConfig.sysDaysOffUrl (SysUserID, start date, end date, Imei): the hours left, under "GetSysTiaoXiuHoursResult". */
    static Object daysOffBalance(Request req, Store store) {
        Store.Account a = store.account(req.decoded("SysUserID"));
        if (a == null) {
            return AtyAToFCalls.wrap("GetSysTiaoXiuHoursResult", Json.obj("IsOK", "0", "Msg", "账号不存在",
                    "HAEA_CODE", "", "HAEA_TIMES", "", "SysHours", ""));
        }
        return AtyAToFCalls.wrap("GetSysTiaoXiuHoursResult", Json.obj("IsOK", "1", "Msg", "", "HAEA_CODE", "",
                "HAEA_TIMES", "", "SysHours", num(daysOffLeft(store, a.userNo))));
    }

    /**
     * UrlConfig.daysOffTimeUrl (SysUserID, start date, start time, end date, end time, Imei): the
     * hours asked for, as Msg under "GetApplyTXHoursResult".
     */
    static Object daysOffHours(Request req, Store store) {
        double hours = hoursBetween(req.decoded("Params"), req.decoded("Params2"), req.decoded("Params3"),
                req.decoded("Params4"));
        if (hours <= 0) {
            return AtyAToFCalls.wrap("GetApplyTXHoursResult", Json.obj("IsOK", "0", "Msg", "结束时间须晚于开始时间"));
        }
        return AtyAToFCalls.wrap("GetApplyTXHoursResult", Json.obj("IsOK", "1", "Msg", num(hours)));
    }

    /**
     * UrlConfig.submitDaysOffUrl (SysUserID, start date, start time, end date, end time, proxy Y/N,
     * proxy's number, reason, proxy's work, ...): keeps the application under "daysOff" when the
     * hours left cover it, under "SubmitTiaoXiuFormResult".
     */
    static Object submitDaysOff(Request req, Store store) {
        Store.Account a = store.account(req.decoded("SysUserID"));
        if (a == null) {
            return AtyAToFCalls.wrap("SubmitTiaoXiuFormResult", Json.obj("IsOK", "0", "Msg", "账号不存在"));
        }
        double hours = hoursBetween(req.decoded("Params"), req.decoded("Params2"), req.decoded("Params3"),
                req.decoded("Params4"));
        if (hours <= 0 || hours > daysOffLeft(store, a.userNo)) {
            return AtyAToFCalls.wrap("SubmitTiaoXiuFormResult", Json.obj("IsOK", "0", "Msg", "可调休时数不足"));
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("UserNo", a.userNo);
        rec.put("StartDate", req.decoded("Params"));
        rec.put("StartTime", req.decoded("Params2"));
        rec.put("EndDate", req.decoded("Params3"));
        rec.put("EndTime", req.decoded("Params4"));
        rec.put("Hours", num(hours));
        rec.put("Proxy", req.param("Params5"));
        rec.put("ProxyNo", req.decoded("Params6"));
        rec.put("Reason", req.param("Params7"));
        store.keep("daysOff", rec);
        return AtyAToFCalls.wrap("SubmitTiaoXiuFormResult", Json.obj("IsOK", "1", "Msg", "提交成功"));
    }

    /**
     * ApiEndpoints.photoUrl (EmpNo, FileName, as ResultParser.downloadPhotoPath sends them: the
     * user type and the employee number): the employee's last photo kept by updateUserPhoto
     * ("userPhoto" with UserNo), or 404 when it sent none.
     */
    static Object headPhoto(Request req, Store store) {
        return keptPhoto(store, req.decoded("FileName"));
    }

    /** The employee's last kept photo ("userPhoto" with UserNo) as a JPEG, or 404 when none is kept. */
    static Object keptPhoto(Store store, String userNo) {
        Map<String, String> photo = latest(store, "userPhoto", "UserNo", userNo);
        return photo == null ? Reply.text(404, "text/plain", "no photo")
                : new Reply(200, "image/jpeg", java.util.Base64.getMimeDecoder().decode(photo.get("Data")));
    }

    // ---- completing an account's details (AtyPerfectInfo and its choosers) -----------------

    /** UrlConfig.accountInfoUrl (the uid): the account's details under "GetAccountInfoResult". */
    static Object accountDetails(Request req, Store store) {
        Store.Account a = store.account(req.decoded("AtyPerfectInfo"));
        Map<String, String> d = a == null ? null : latest(store, "accountInfo", "UserNo", a.userNo);
        if (d == null) {
            return AtyAToFCalls.wrap("GetAccountInfoResult", Json.obj("IsOK", "0", "Msg", "账号资料不存在"));
        }
        Map<String, Object> body = pick(d, "TypeID", "TypeName", "NeedCompany", "NeedCardNO", "CompanyID",
                "CompanyName", "CardTypeID", "CardTypeName", "UserCardNO", "UserName", "UserSex", "UserMail",
                "UserQQ", "UserWechat");
        body.putAll(Json.obj("IsOK", "1", "Msg", "", "HeadPhoto", "", "TelNO", StartCalls.nz(a.telephone),
                "TypeModifyFlag", "1", "UserBirth", "", "UserBlog", "", "ScanTime", ""));
        return AtyAToFCalls.wrap("GetAccountInfoResult", body);
    }

    /**
     * UrlConfig.submitAccountInfoUrl (the uid, TypeID, CompanyID, CardTypeID, UserCardNO, UserName,
     * UserSex, UserMail, UserQQ, UserWechat): keeps the details as sent, over the account's last
     * ones, with the names of the company and papers chosen ("typeCompany", "typeCardType"), and
     * answers the account under "SubmitAccountInfoV211Result".
     */
    static Object submitAccountDetails(Request req, Store store) {
        Store.Account a = store.account(req.decoded("AtyPerfectInfo"));
        if (a == null) {
            return AtyAToFCalls.wrap("SubmitAccountInfoV211Result", Json.obj("IsOK", "0", "Msg", "账号不存在",
                    "RoleID", "", "Uid", "", "UserName", "", "UserNO", "", "Telephone", ""));
        }
        Map<String, String> last = latest(store, "accountInfo", "UserNo", a.userNo);
        Map<String, String> rec = last == null ? Json.record("UserNo", a.userNo) : new LinkedHashMap<>(last);
        for (String k : new String[] {"TypeID", "CompanyID", "CardTypeID", "UserCardNO", "UserName", "UserSex",
                "UserMail", "UserQQ", "UserWechat"}) {
            rec.put(k, req.decoded(k));
        }
        for (Map<String, String> c : AtyGToLCalls.keptWhere(store, "typeCompany", "TypeID", rec.get("TypeID"))) {
            if (rec.get("CompanyID").equals(c.get("CompanyID"))) {
                rec.put("CompanyName", c.get("CompanyName"));
            }
        }
        for (Map<String, String> c : AtyGToLCalls.keptWhere(store, "typeCardType", "TypeID", rec.get("TypeID"))) {
            if (rec.get("CardTypeID").equals(c.get("CardTypeID"))) {
                rec.put("CardTypeName", c.get("CardTypeName"));
            }
        }
        store.keep("accountInfo", rec);
        return AtyAToFCalls.wrap("SubmitAccountInfoV211Result", Json.obj("IsOK", "1", "Msg", "资料已提交，感谢您的配合",
                "RoleID", a.roleId, "Uid", a.uid, "UserName", rec.get("UserName"), "UserNO", a.userNo,
                "Telephone", StartCalls.nz(a.telephone)));
    }

    /** UrlConfig.perfectUserTypeUrl (Uid): the user types kept ("userType") under "GetUserTypeListResult". */
    static Object userTypes(Request req, Store store) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> t : store.kept("userType")) {
            rows.add(Json.obj("IsSelect", "0", "NeedCardNO", t.get("NeedCardNO"), "NeedCompany", t.get("NeedCompany"),
                    "TypeID", t.get("TypeID"), "TypeName", t.get("TypeName")));
        }
        return AtyAToFCalls.wrap("GetUserTypeListResult", Json.obj("IsOK", rows.isEmpty() ? "2" : "1",
                "Msg", rows.isEmpty() ? "暂无用户类型" : "", "userTypeList", rows));
    }

    /** UrlConfig.perfectCompanyUrl (Uid, TypeId): the companies of the user type under "GetCompanyListResult". */
    static Object companiesOfType(Request req, Store store) {
        return ofUserType(req, store, "typeCompany", "GetCompanyListResult", "暂无公司", "companylist",
                c -> Json.obj("IsSelect", "0", "CompanyName", c.get("CompanyName"), "CompanyID", c.get("CompanyID")));
    }

    /** UrlConfig.credentialsTypeUrl (Uid, TypeId): the ID papers of the user type under "GetCardTypeListResult". */
    static Object cardTypesOfType(Request req, Store store) {
        return ofUserType(req, store, "typeCardType", "GetCardTypeListResult", "暂无证件类型", "TypeList",
                c -> Json.obj("IsSelect", "0", "TypeID", c.get("CardTypeID"), "TypeName", c.get("CardTypeName")));
    }

    /**
     * The records of a kind kept for the user type asked for (TypeId), each as row makes it, listed
     * under root; IsOK "2" when none.
     */
    private static Object ofUserType(Request req, Store store, String kind, String root, String none, String listName,
            java.util.function.Function<Map<String, String>, Object> row) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> c : AtyGToLCalls.keptWhere(store, kind, "TypeID", req.param("TypeId"))) {
            rows.add(row.apply(c));
        }
        return AtyAToFCalls.wrap(root, Json.obj("IsOK", rows.isEmpty() ? "2" : "1", "Msg", rows.isEmpty() ? none : "",
                listName, rows));
    }

    // ---- registering from outside (AtyOuterRegister) ----------------------------------------

    /** UrlConfig.checkPhoneUrl (the phone): IsOK "1" while no account has it, under "CheckTelephoneExistsResult". */
    static Object phoneFree(Request req, Store store) {
        String phone = req.decoded("Tv_outer_register_01_str");
        boolean taken = CoreCalls.byPhone(store, phone) != null;
        return AtyAToFCalls.wrap("CheckTelephoneExistsResult", Json.obj("IsOK", taken ? "0" : "1",
                "Msg", taken ? "该手机号已注册，请直接登录" : ""));
    }

    /** UrlConfig.sendMessageUrl (the phone): sends a registration code to it, kept as "dynamicCode". */
    static Object sendRegisterCode(Request req, Store store) {
        String phone = req.decoded("Tv_outer_register_01_str");
        String messageId = "M" + (store.kept("dynamicCode").size() + 1);
        Map<String, String> sms = new LinkedHashMap<>();
        sms.put("Phone", phone);
        sms.put("Code", String.format("%06d", new java.security.SecureRandom().nextInt(1000000)));
        sms.put("MessageId", messageId);
        sms.put("Params", "outer");
        store.keep("dynamicCode", sms);
        return AtyAToFCalls.wrap("GetDynamicPasswordResult", Json.obj("IsOK", "1", "Msg", "验证码已发送至" + phone,
                "NextAction", messageId));
    }

    /**
     * UrlConfig.registerUrl (phone, password, code, device): opens the phone's account when the
     * code is the last one sent to it and not used, under "RegisterAccountNewResult".
     */
    static Object registerOutside(Request req, Store store) {
        String phone = req.decoded("Tv_outer_register_01_str");
        String password = req.decoded("Tv_outer_register_03_str");
        String code = req.decoded("Tv_outer_register_02_str");
        Map<String, String> sms = null;
        for (Map<String, String> s : store.kept("dynamicCode")) {
            if (phone.equals(s.get("Phone")) && "outer".equals(s.get("Params"))) {
                sms = s;
            }
        }
        if (sms == null || !code.equals(sms.get("Code")) || latest(store, "dynamicCodeUsed", "MessageId", sms.get("MessageId")) != null) {
            return AtyAToFCalls.wrap("RegisterAccountNewResult", Json.obj("IsOK", "0", "Msg", "验证码错误或已失效"));
        }
        if (CoreCalls.byPhone(store, phone) != null) {
            return AtyAToFCalls.wrap("RegisterAccountNewResult", Json.obj("IsOK", "0", "Msg", "该手机号已注册，请直接登录"));
        }
        Map<String, String> used = new LinkedHashMap<>();
        used.put("MessageId", sms.get("MessageId"));
        store.keep("dynamicCodeUsed", used);
        Store.Account a = new Store.Account(phone, phone, password, phone, "U" + phone);
        a.telephone = phone;
        store.addAccount(a);
        return AtyAToFCalls.wrap("RegisterAccountNewResult", Json.obj("IsOK", "1", "Msg", "注册成功"));
    }

    // ---- my calendar and its memos (AtyMyCalendarNew, AtyMemorandumList, AtyNewMemorandum) ----

    /** The user's memos as last saved, not deleted, oldest first. */
    private static List<Map<String, String>> memos(Store store, String user) {
        Map<String, Map<String, String>> byId = new LinkedHashMap<>();
        for (Map<String, String> m : store.kept("memo")) {
            if (user.equals(m.get("UserId"))) {
                byId.put(m.get("MemoId"), m);
            }
        }
        for (Map<String, String> d : store.kept("memoDeleted")) {
            byId.remove(d.get("MemoId"));
        }
        return new ArrayList<>(byId.values());
    }

    /** The user's overtime forms and absences on a day (yyyy/MM/dd), for the calendar. */
    private static List<Map<String, String>> ofDay(Store store, String kind, String user, String day) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : store.kept(kind)) {
            if (user.equals(r.get("UserNo")) && day.equals(r.get("Date"))) {
                out.add(r);
            }
        }
        return out;
    }

    /**
     * UrlConfig.calendarUrl (Imei, UserId, month yyyyMM): every day of the month with its marks,
     * the month's overtime and absence hours, and the legend of the marks, under
     * "getMyCalendarResult".
     */
    static Object calendarMonth(Request req, Store store) {
        String user = req.decoded("UserId");
        String month = UrlPaths.value(req, "GetText", 2);
        if (store.account(user) == null || !month.matches("\\d{6}")) {
            return AtyAToFCalls.wrap("getMyCalendarResult", Json.obj("IsOK", "0", "Msg", "参数错误"));
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(4)) - 1, 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<Object> list = new ArrayList<>();
        double overtime = 0;
        double absent = 0;
        for (int d = 1; d <= days; d++) {
            c.set(Calendar.DAY_OF_MONTH, d);
            String day = new SimpleDateFormat("yyyy/MM/dd").format(c.getTime());
            String dashed = day.replace('/', '-');
            boolean memo = false;
            for (Map<String, String> m : memos(store, user)) {
                memo |= m.get("Start").startsWith(dashed);
            }
            List<Map<String, String>> ot = ofDay(store, "pzOvertime", user, day);
            List<Map<String, String>> ab = ofDay(store, "absence", user, day);
            for (Map<String, String> o : ot) {
                overtime += Double.parseDouble(o.get("OT_HOURS"));
            }
            for (Map<String, String> a : ab) {
                absent += Double.parseDouble(a.get("Hours"));
            }
            int weekday = c.get(Calendar.DAY_OF_WEEK);
            boolean rest = weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY;
            list.add(Json.obj("WorkDate", day, "DateType", rest ? "2" : "1", "IsBirthday", "0",
                    "IsException", ab.isEmpty() ? "0" : "1", "IsMemoInfo", memo ? "1" : "0",
                    "IsOverTime", ot.isEmpty() ? "0" : "1", "IsSalaryDate", "0"));
        }
        String icon = store.baseUrl() + "/icon/calendar-";
        return AtyAToFCalls.wrap("getMyCalendarResult", Json.obj("IsOK", "1", "Msg", "", "CalendarList", list,
                "TotalList", Json.list(Json.obj("Key", "加班", "Value", num(overtime) + "H"),
                        Json.obj("Key", "旷工", "Value", num(absent) + "H")),
                "IconImgList", Json.list(
                        Json.obj("IconImgUrl", icon + "2", "ImageType", "2", "ImageTypeDescription", "加班"),
                        Json.obj("IconImgUrl", icon + "3", "ImageType", "3", "ImageTypeDescription", "异常"),
                        Json.obj("IconImgUrl", icon + "4", "ImageType", "4", "ImageTypeDescription", "备忘"))));
    }

    /**
     * UrlConfig.calendarDetailUrl (Imei, UserId, Date yyyyMMdd): the day's overtime, absences and
     * memos, one group each, under "getMyCalendarDayResult"; IsOK "2" for a day with none.
     */
    static Object calendarDay(Request req, Store store) {
        String user = req.decoded("UserId");
        String date = req.decoded("Date").replace("/", "");
        if (store.account(user) == null || date.length() != 8) {
            return AtyAToFCalls.wrap("getMyCalendarDayResult", Json.obj("IsOK", "0", "Msg", "参数错误"));
        }
        String day = date.substring(0, 4) + "/" + date.substring(4, 6) + "/" + date.substring(6);
        List<Object> groups = new ArrayList<>();
        for (Map<String, String> o : ofDay(store, "pzOvertime", user, day)) {
            groups.add(Json.obj("Title", "加班", "ColorValue", "#FF9800", "AttendaceInfoList", Json.list(
                    Json.obj("FontColor", "#333333", "Key", "开始", "Value", o.get("START_TIME")),
                    Json.obj("FontColor", "#333333", "Key", "结束", "Value", o.get("END_TIME")),
                    Json.obj("FontColor", "#333333", "Key", "时数", "Value", o.get("OT_HOURS") + "H"),
                    Json.obj("FontColor", "#333333", "Key", "事由", "Value", StartCalls.nz(o.get("OT_REASON"))))));
        }
        for (Map<String, String> a : ofDay(store, "absence", user, day)) {
            groups.add(Json.obj("Title", "考勤异常", "ColorValue", "#E53935", "AttendaceInfoList", Json.list(
                    Json.obj("FontColor", "#E53935", "Key", a.get("Type"), "Value", a.get("Hours") + "H"))));
        }
        List<Object> notes = new ArrayList<>();
        for (Map<String, String> m : memos(store, user)) {
            if (m.get("Start").startsWith(day.replace('/', '-'))) {
                notes.add(Json.obj("FontColor", "#333333", "Key", m.get("Start").substring(11), "Value", m.get("Content")));
            }
        }
        if (!notes.isEmpty()) {
            groups.add(Json.obj("Title", "备忘录", "ColorValue", "#1565C0", "AttendaceInfoList", notes));
        }
        if (groups.isEmpty()) {
            return AtyAToFCalls.wrap("getMyCalendarDayResult", Json.obj("IsOK", "2", "Msg", "当日暂无记录"));
        }
        return AtyAToFCalls.wrap("getMyCalendarDayResult", Json.obj("IsOK", "1", "Msg", "",
                "AttendanceGroupList", groups));
    }

    /**
     * UrlConfig.memoListByDateUrl (UserId, Str_date yyyy-MM-dd, Uid): the day's periods, each with
     * the memos that start in it, under "GetMemoInfoListByDateResult"; IsOK "0" when no period is kept.
     */
    static Object memosOfDay(Request req, Store store) {
        String user = req.decoded("UserId");
        String date = req.decoded("Str_date");
        List<Object> periods = new ArrayList<>();
        for (Map<String, String> p : store.kept("memoPeriod")) {
            List<Object> notes = new ArrayList<>();
            for (Map<String, String> m : memos(store, user)) {
                String start = m.get("Start");
                String time = start.length() >= 16 ? start.substring(11, 16) : "";
                if (start.startsWith(date) && time.compareTo(p.get("Begin")) >= 0 && time.compareTo(p.get("End")) < 0) {
                    notes.add(Json.obj("BellTypeFlag", m.get("Bell"), "MemoContent", m.get("Content"),
                            "CreateTime", m.get("End"), "MemoId", m.get("MemoId"),
                            "Morning_Afternoon", time.compareTo("12:00") < 0 ? "上午" : "下午", "DayTime", time));
                }
            }
            periods.add(Json.obj("BeginTime", p.get("Begin"), "EndTime", p.get("End"),
                    "TimePeriodColorValue", p.get("Color"), "MemoTimePeriodMessageList", notes));
        }
        if (store.account(user) == null || periods.isEmpty()) {
            return AtyAToFCalls.wrap("GetMemoInfoListByDateResult", Json.obj("IsOK", "0", "Msg", "暂无时段"));
        }
        return AtyAToFCalls.wrap("GetMemoInfoListByDateResult", Json.obj("IsOK", "1", "Msg", "",
                "CurrentDate", date, "TimePeriodInfoList", periods));
    }

    /** UrlConfig.memoDetailUrl (MemoId, UserId): one memo under "GetMemoDetailInfoResult". */
    static Object memoDetail(Request req, Store store) {
        for (Map<String, String> m : memos(store, req.decoded("UserId"))) {
            if (m.get("MemoId").equals(req.decoded("MemoId"))) {
                return AtyAToFCalls.wrap("GetMemoDetailInfoResult", Json.obj("IsOK", "1", "Msg", "",
                        "MemoId", m.get("MemoId"), "BellTypeFlag", m.get("Bell"), "CreateTime", m.get("End"),
                        "BeginDate", m.get("Start"), "EndDate", m.get("End"), "MemoContent", m.get("Content")));
            }
        }
        return AtyAToFCalls.wrap("GetMemoDetailInfoResult", Json.obj("IsOK", "0", "Msg", "该备忘录不存在"));
    }

    /**
     * UrlConfig.memoCreateUrl and memoUpdateUrl (Uid, MemoId - "" for a new one, Start_time,
     * GetText the time shown, GetText2 the text, Status the bell, UserId): keeps the memo under
     * "SetMemoInfoResult".
     */
    static Object saveMemo(Request req, Store store) {
        String user = req.decoded("UserId");
        String content = req.decoded("GetText2");
        if (store.account(user) == null || content.isEmpty()) {
            return AtyAToFCalls.wrap("SetMemoInfoResult", Json.obj("IsOK", "0", "Msg", "请输入备忘内容", "NextAction", ""));
        }
        String id = req.decoded("MemoId");
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("UserId", user);
        rec.put("MemoId", id.isEmpty() ? "M" + (store.kept("memo").size() + 1) : id);
        rec.put("Start", req.decoded("Start_time"));
        rec.put("End", req.decoded("GetText"));
        rec.put("Content", content);
        rec.put("Bell", req.decoded("Status"));
        store.keep("memo", rec);
        return AtyAToFCalls.wrap("SetMemoInfoResult", Json.obj("IsOK", "1", "Msg", "保存成功", "NextAction", ""));
    }

    /** UrlConfig.memoDeleteUrl (MemoId, UserId): deletes the memo, under "DeleteMemoInfoResult". */
    static Object deleteMemo(Request req, Store store) {
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("MemoId", req.decoded("MemoId"));
        store.keep("memoDeleted", rec);
        return AtyAToFCalls.wrap("DeleteMemoInfoResult", Json.obj("IsOK", "1", "Msg", "已删除", "NextAction", ""));
    }

    /**
     * FormCheck-GetFormDetail (EmpNo, FormId, FormCodes, SearchKey, PageIndex): the forms of that
     * kind that wait for the employee's signature ("moForm" less "moFormSigned"), those holding
     * the search key, ten a page (bean.FormDetail): each form one section of its rows, with its
     * signing route as List2.
     */
    static Object formsToSign(Request req, Store store) {
        Store.Account a = store.account(req.decoded("EmpNo"));
        if (a == null) {
            return StartCalls.error("账号不存在，请重新登录");
        }
        List<Map<String, String>> forms = pendingForms(store, a.userNo, req.param("FormId"), req.param("SearchKey"));
        int page = Math.max(1, Integer.parseInt("0" + req.param("PageIndex").replaceAll("[^0-9]", "")));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * 10; i < forms.size() && i < page * 10; i++) {
            Map<String, String> f = forms.get(i);
            List<Object> rows = new ArrayList<>();
            for (String row : StartCalls.nz(f.get("Rows")).split(";")) {
                String[] kv = row.split("=", 2);
                if (kv.length == 2) {
                    rows.add(Json.obj("Key", kv[0], "Val", kv[1], "ValColor", "", "KeyType", "Text",
                            "IsItmeColor", "0", "ModuleNum", "1", "SubmitId", "", "SelectedValue", ""));
                }
            }
            List<Object> route = new ArrayList<>();
            for (String step : StartCalls.nz(f.get("Route")).split(";")) {
                String[] p = step.split("=", -1);
                if (p.length == 3) {
                    route.add(Json.obj("RouteFlag", p[1].isEmpty() ? "1" : "0", "RouteName", p[0], "OptTime", p[1],
                            "OptExplain", p[2], "FontColor1", "#212121", "FontColor2", "#757575",
                            "FontColor3", "#757575"));
                }
            }
            list.add(Json.obj("FormCode", f.get("FormCode"), "FormPro02", "", "List2", route,
                    "List", Json.list(Json.obj("Title", StartCalls.nz(f.get("Section")), "RowId", "1",
                            "DataLength", "", "List", rows))));
        }
        return StartCalls.ok("Msg", forms.isEmpty() ? "暂无待签核的表单" : "", "RemarkUrl", "",
                "FormName", forms.isEmpty() ? "" : StartCalls.nz(forms.get(0).get("FormName")),
                "PageSize", "10", "FormCnt", String.valueOf(forms.size()), "List", list);
    }

    /**
     * HR-FormSign2 (EmpNo, FormCode, SignFlag 1 agreed/0 rejected, Reason, FormId, IsAll,
     * SearchKey, InputContent): signs the form, or with IsAll "1" every form of the kind that the
     * search shows; kept as "moFormSigned" (EmpNo, FormCode, SignFlag, Reason).
     */
    static Object signForms(Request req, Store store) {
        Store.Account a = store.account(req.decoded("EmpNo"));
        if (a == null) {
            return StartCalls.error("账号不存在，请重新登录");
        }
        List<String> codes = new ArrayList<>();
        for (Map<String, String> f : pendingForms(store, a.userNo, req.param("FormId"), req.param("SearchKey"))) {
            if ("1".equals(req.param("IsAll")) || f.get("FormCode").equals(req.param("FormCode"))) {
                codes.add(f.get("FormCode"));
            }
        }
        if (codes.isEmpty()) {
            return StartCalls.error("该表单已签核");
        }
        for (String code : codes) {
            Map<String, String> rec = new LinkedHashMap<>();
            rec.put("EmpNo", a.userNo);
            rec.put("FormCode", code);
            rec.put("SignFlag", req.param("SignFlag"));
            rec.put("Reason", req.param("Reason"));
            store.keep("moFormSigned", rec);
        }
        return StartCalls.ok("Msg", "签核成功");
    }

    /** The forms of a kind waiting for the employee, those whose code or rows hold the key. */
    private static List<Map<String, String>> pendingForms(Store store, String userNo, String formId, String key) {
        List<String> signed = new ArrayList<>();
        for (Map<String, String> s : store.kept("moFormSigned")) {
            signed.add(s.get("FormCode"));
        }
        List<Map<String, String>> forms = new ArrayList<>();
        for (Map<String, String> f : store.kept("moForm")) {
            if (userNo.equals(f.get("EmpNo")) && formId.equals(f.get("FormId")) && !signed.contains(f.get("FormCode"))
                    && (f.get("FormCode") + StartCalls.nz(f.get("Rows"))).contains(key)) {
                forms.add(f);
            }
        }
        return forms;
    }

    // ---- the books --------------------------------------------------------------------------

    /**
     * ApiEndpoints.bookShelfUrl (UserId, "1", Imei): the books on the user's shelf under
     * "GetMyBooksResult", the latest first.
     */
    static Object bookShelf(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 0);
        if (store.account(user) == null) {
            return AtyAToFCalls.wrap("GetMyBooksResult", Json.obj("IsOK", "0", "Msg", "账号不存在", "BookList", new ArrayList<>()));
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, String> shelved : shelf(store, user)) {
            Map<String, String> b = book(store, shelved.get("BookId"));
            if (b != null) {
                list.add(Json.obj("ID", b.get("Id"), "COVER_URL", store.link(StartCalls.nz(b.get("Cover"))),
                        "IS_FIX", "1".equals(shelved.get("Fixed")) ? "1" : "0", "TYPE", "2".equals(b.get("Kind")) ? "2" : "1",
                        "TITLE", b.get("Title"), "STYLE_FLAG", StartCalls.nz(b.get("StyleFlag")),
                        "WEB_URL", store.link(StartCalls.nz(b.get("WebUrl")))));
            }
        }
        return AtyAToFCalls.wrap("GetMyBooksResult", Json.obj("IsOK", "1", "Msg", "", "BookList", list));
    }

    /** UrlConfig.addBookUrl (UserId, BookId, "1", Imei): the book goes on the shelf. */
    static Object addToShelf(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 0);
        String id = UrlPaths.value(req, "BookId", 1);
        if (store.account(user) == null || book(store, id) == null) {
            return AtyAToFCalls.wrap("InsertMyBookSheetResult", Json.obj("IsOK", "0", "Msg", "该书不存在"));
        }
        if (onShelf(store, user, id)) {
            return AtyAToFCalls.wrap("InsertMyBookSheetResult", Json.obj("IsOK", "0", "Msg", "该书已在书架上"));
        }
        store.keep("bookShelf", Json.record("UserId", user, "BookId", id, "Fixed", "0"));
        return AtyAToFCalls.wrap("InsertMyBookSheetResult", Json.obj("IsOK", "1", "Msg", "已加入书架"));
    }

    /** UrlConfig.deleteBookUrl (UserId, BookId, "1", Imei): the book leaves the shelf. */
    static Object removeFromShelf(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 0);
        String id = UrlPaths.value(req, "BookId", 1);
        if (!onShelf(store, user, id)) {
            return AtyAToFCalls.wrap("DeleteMyBOOKResult", Json.obj("IsOK", "0", "Msg", "书架上没有这本书"));
        }
        store.keep("bookShelfRemoved", Json.record("UserId", user, "BookId", id));
        return AtyAToFCalls.wrap("DeleteMyBOOKResult", Json.obj("IsOK", "1", "Msg", "已从书架移除"));
    }

    /**
     * ApiEndpoints.bookRecommendUrl (UserId, GetText the search, Append the page, "1", Imei): the
     * books recommended ("Recommend" 1) whose title holds the search, ten a page, under
     * "GetBooksByRecomResult"; IsOK "2" past the last page.
     */
    static Object recommendedBooks(Request req, Store store) {
        List<Map<String, String>> books = new ArrayList<>();
        for (Map<String, String> b : books(store, UrlPaths.value(req, "GetText", 1))) {
            if ("1".equals(b.get("Recommend"))) {
                books.add(b);
            }
        }
        return bookPage("GetBooksByRecomResult", books, UrlPaths.value(req, "Append", 2), store);
    }

    /**
     * ApiEndpoints.bookRankingUrl (as the recommendation's): every book whose title holds the
     * search, the most praised first, then the most read, under "GetBooksByRankResult".
     */
    static Object rankedBooks(Request req, Store store) {
        List<Map<String, String>> books = books(store, UrlPaths.value(req, "GetText", 1));
        books.sort((a, b) -> {
            int byPraise = praises(store, b.get("Id")) - praises(store, a.get("Id"));
            return byPraise != 0 ? byPraise : looks(b) - looks(a);
        });
        return bookPage("GetBooksByRankResult", books, UrlPaths.value(req, "Append", 2), store);
    }

    /**
     * ApiEndpoints.bookTypeDetailUrl (UserId, TypeId, SearchContent, StrPageIndex, "1", Imei): the
     * books of a type whose title holds the search, ten a page, under "GetBooksByTypeDetailResult".
     */
    static Object booksOfType(Request req, Store store) {
        List<Map<String, String>> books = new ArrayList<>();
        for (Map<String, String> b : books(store, UrlPaths.value(req, "SearchContent", 2))) {
            if (b.get("TypeId").equals(UrlPaths.value(req, "TypeId", 1))) {
                books.add(b);
            }
        }
        return bookPage("GetBooksByTypeDetailResult", books, UrlPaths.value(req, "StrPageIndex", 3), store);
    }

    /**
     * UrlConfig.bookMagazineListUrl (UserId, BookId the magazine, StrPageIndex, "1", device): the
     * issues of a magazine (books whose MagazineId is it), the latest first, ten a page, under
     * "GetPeriodicalListResult".
     */
    static Object magazineIssues(Request req, Store store) {
        List<Map<String, String>> issues = new ArrayList<>();
        for (Map<String, String> b : store.kept("book")) {
            if (UrlPaths.value(req, "BookId", 1).equals(b.get("MagazineId"))) {
                issues.add(0, b);
            }
        }
        return bookPage("GetPeriodicalListResult", issues, UrlPaths.value(req, "StrPageIndex", 2), store);
    }

    /**
     * UrlConfig.bookInfoUrl (UserId, BookId, "1", Imei): a book's page under "GetBookDetail2Result":
     * whether the user praised it and has it on the shelf; or a document of the course library
     * (MicroClassHospitalReadingSafetyCalls.coursewareDetail, AtyMicroClassCourseDetail).
     */
    static Object bookDetail(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 0);
        Map<String, String> b = book(store, UrlPaths.value(req, "BookId", 1));
        Map<String, Object> doc = MicroClassHospitalReadingSafetyCalls.coursewareDetail(store, UrlPaths.value(req, "BookId", 1));
        if (b == null && doc != null) {
            return AtyAToFCalls.wrap("GetBookDetail2Result", doc);
        }
        if (b == null) {
            return AtyAToFCalls.wrap("GetBookDetail2Result", Json.obj("IsOK", "0", "Msg", "该书不存在", "ID", "",
                    "HAS_PRAISE", "0"));
        }
        Map<String, Object> m = bookRow(b, store);
        m.putAll(Json.obj("IsOK", "1", "Msg", "", "IS_ONLINE", "0".equals(b.get("Online")) ? "0" : "1",
                "IS_DOWNLOAD", "1".equals(b.get("Down")) ? "1" : "0", "DOWN_TIMES", "0",
                "BOOK_NAME", StartCalls.nz(b.get("FileName")), "BOOK_PAGES", StartCalls.nz(b.get("Pages")),
                "IS_ADD_SHEET", onShelf(store, user, b.get("Id")) ? "1" : "0",
                "HAS_PRAISE", praised(store, user, b.get("Id")) ? "1" : "0",
                "SHOW_SIZE", StartCalls.nz(b.get("ShowSize"))));
        return AtyAToFCalls.wrap("GetBookDetail2Result", m);
    }

    /** UrlConfig.praiseBookUrl (UserId, book id, "", "1", Imei): the user praises the book, once. */
    static Object praiseBook(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId_encode", 0);
        String id = UrlPaths.value(req, "AgentId_encode", 1);
        if (book(store, id) == null || praised(store, user, id)) {
            return AtyAToFCalls.wrap("PublishPraiseResult", Json.obj("IsOK", "0", "Msg", "你已经点赞过了！"));
        }
        store.keep("bookPraise", Json.record("UserId", user, "BookId", id));
        return AtyAToFCalls.wrap("PublishPraiseResult", Json.obj("IsOK", "1", "Msg", "点赞成功"));
    }

    /**
     * UrlConfig.commentListUrl (through MicroClassHospitalReadingSafetyCalls) and ApiEndpoints.myBookCommentListUrl (BookId, "", UserId, Imei,
     * Uid): the book's comments with their replies, the latest first, under
     * "GetBookCommentResult"; IsOK "2" when there are none.
     */
    static Object bookComments(Request req, Store store) {
        String id = req.decoded("BookId");
        Store.Account reader = store.account(req.decoded("UserId"));
        List<Object> comments = new ArrayList<>();
        for (Map<String, String> c : store.kept("bookComment")) {
            if (!id.equals(c.get("BookId")) || !StartCalls.nz(c.get("ParentId")).isEmpty()) {
                continue;
            }
            List<Object> replies = new ArrayList<>();
            for (Map<String, String> r : store.kept("bookComment")) {
                if (c.get("CommentId") != null && c.get("CommentId").equals(r.get("ParentId"))) {
                    replies.add(Json.obj("ParentCommentId", r.get("ParentId"), "ReplyCommentContent", r.get("Content"),
                            "ReplyToName", r.get("User"), "UserEmpNo", r.get("UserId"),
                            "OldCommentName", StartCalls.nz(r.get("ReplyTo"))));
                }
            }
            int praises = 0;
            boolean mine = false;
            for (Map<String, String> p : store.kept("bookCommentPraise")) {
                if (c.get("CommentId") != null && c.get("CommentId").equals(p.get("CommentId"))) {
                    praises++;
                    mine |= reader != null && reader.userNo.equals(p.get("UserId"));
                }
            }
            comments.add(0, Json.obj("CommentID", StartCalls.nz(c.get("CommentId")), "CONTENT", c.get("Content"), "USER", c.get("User"),
                    "PUBLISH_TIME", c.get("Time"), "UP_DOWN", "0", "CommentPraiseTimes", String.valueOf(praises),
                    "IsCommentPraise", mine ? "1" : "0", "IsReplyComment", replies.isEmpty() ? "0" : "1",
                    "ReplyCommentList", replies));
        }
        return AtyAToFCalls.wrap("GetBookCommentResult", Json.obj("IsOK", comments.isEmpty() ? "2" : "1",
                "Msg", comments.isEmpty() ? "暂无评论" : "", "Comments", comments));
    }

    /**
     * ApiEndpoints.submitBookCommentUrl (UserId, BookId, GetText the comment, Mflag, Imei): keeps
     * the comment, under "PublishCommentResult".
     */
    static Object commentBook(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "UserId", 0));
        String id = UrlPaths.value(req, "BookId", 1);
        String text = UrlPaths.value(req, "GetText", 2);
        if (a == null || book(store, id) == null || text.isEmpty()) {
            return AtyAToFCalls.wrap("PublishCommentResult", Json.obj("IsOK", "0", "Msg", "评论失败"));
        }
        keepComment(store, a, id, "", "", text);
        return AtyAToFCalls.wrap("PublishCommentResult", Json.obj("IsOK", "1", "Msg", "评论成功"));
    }

    /**
     * ApiEndpoints.replyBookCommentUrl and UrlConfig.replyCommentUrl (BookId, UserId,
     * ParentCommentId, AccountId the one answered, CommentStatus, the text): keeps the reply
     * under the comment, under "SetReplyBookCommentResult".
     */
    static Object replyBookComment(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "UserId", 1));
        String text = req.queryValue(5);
        Map<String, String> parent = latest(store, "bookComment", "CommentId", req.queryValue(2));
        if (a == null || parent == null || text.isEmpty()) {
            return AtyAToFCalls.wrap("SetReplyBookCommentResult", Json.obj("IsOK", "0", "Msg", "回复失败", "NextAction", ""));
        }
        Store.Account to = store.account(req.queryValue(3));
        keepComment(store, a, parent.get("BookId"), parent.get("CommentId"), to == null ? parent.get("User") : to.name, text);
        return AtyAToFCalls.wrap("SetReplyBookCommentResult", Json.obj("IsOK", "1", "Msg", "", "NextAction", ""));
    }

    /**
     * ApiEndpoints.praiseBookCommentUrl and UrlConfig.praiseCommentUrl (the user's uid, CommentId,
     * BookId): the user praises a comment, once, under "SetPraiseBooKCommentResult".
     */
    static Object praiseBookComment(Request req, Store store) {
        Store.Account a = store.account(req.queryValue(0));
        String user = a == null ? "" : a.userNo;
        String comment = req.queryValue(1);
        for (Map<String, String> p : store.kept("bookCommentPraise")) {
            if (user.equals(p.get("UserId")) && comment.equals(p.get("CommentId"))) {
                return AtyAToFCalls.wrap("SetPraiseBooKCommentResult", Json.obj("IsOK", "0", "Msg", "你已经点赞过了！", "NextAction", ""));
            }
        }
        store.keep("bookCommentPraise", Json.record("UserId", user, "CommentId", comment));
        return AtyAToFCalls.wrap("SetPraiseBooKCommentResult", Json.obj("IsOK", "1", "Msg", "", "NextAction", ""));
    }

    private static void keepComment(Store store, Store.Account a, String bookId, String parentId, String replyTo, String text) {
        store.keep("bookComment", Json.record("CommentId", "C" + (store.kept("bookComment").size() + 1), "BookId", bookId,
                "UserId", a.userNo, "User", a.name, "Content", text,
                "Time", new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date()), "ParentId", parentId, "ReplyTo", replyTo));
    }

    /** The books whose title holds the key, in the order kept; the issues of magazines left out. */
    private static List<Map<String, String>> books(Store store, String key) {
        List<Map<String, String>> books = new ArrayList<>();
        for (Map<String, String> b : store.kept("book")) {
            if (StartCalls.nz(b.get("MagazineId")).isEmpty() && b.get("Title").contains(key)) {
                books.add(b);
            }
        }
        return books;
    }

    private static Map<String, String> book(Store store, String id) {
        return latest(store, "book", "Id", id);
    }

    /** One page (ten books) of the list under its root, IsOK "2" past the last page. */
    private static Object bookPage(String root, List<Map<String, String>> books, String page, Store store) {
        int p = Math.max(1, Integer.parseInt("0" + page.replaceAll("[^0-9]", "")));
        List<Object> list = new ArrayList<>();
        for (int i = (p - 1) * 10; i < books.size() && i < p * 10; i++) {
            list.add(bookRow(books.get(i), store));
        }
        if (list.isEmpty()) {
            return AtyAToFCalls.wrap(root, Json.obj("IsOK", "2", "Msg", p == 1 ? "暂无图书" : "没有更多了", "BookList", list));
        }
        return AtyAToFCalls.wrap(root, Json.obj("IsOK", "1", "Msg", "", "BookList", list));
    }

    /** The fields the book lists read (bean.BookInfo as ResultParser fills it). */
    private static Map<String, Object> bookRow(Map<String, String> b, Store store) {
        return Json.obj("ID", b.get("Id"), "COVER_URL", store.link(StartCalls.nz(b.get("Cover"))), "TITLE", b.get("Title"),
                "SIZE", StartCalls.nz(b.get("Size")), "PRICE", b.get("Price") == null ? "0" : b.get("Price"),
                "SUMMARY", StartCalls.nz(b.get("Summary")), "BRIEF_INTRO", StartCalls.nz(b.get("Intro")),
                "AUTHOR", StartCalls.nz(b.get("Author")), "PUBLISH_TIME", StartCalls.nz(b.get("PublishTime")),
                "UP_TIMES", String.valueOf(praises(store, b.get("Id"))), "LOOK_TIMES", b.get("Looks") == null ? "0" : b.get("Looks"),
                "IS_NEW", "1".equals(b.get("IsNew")) ? "1" : "0", "STYLE_FLAG", b.get("StyleFlag") == null ? "0" : b.get("StyleFlag"),
                "WEB_URL", store.link(StartCalls.nz(b.get("WebUrl"))));
    }

    /** The shelf's entries of a user (bookShelf less bookShelfRemoved), the latest first. */
    private static List<Map<String, String>> shelf(Store store, String user) {
        List<Map<String, String>> shelf = new ArrayList<>();
        for (Map<String, String> s : store.kept("bookShelf")) {
            if (user.equals(s.get("UserId"))) {
                shelf.removeIf(o -> o.get("BookId").equals(s.get("BookId")));
                shelf.add(0, s);
            }
        }
        for (Map<String, String> r : store.kept("bookShelfRemoved")) {
            if (user.equals(r.get("UserId"))) {
                shelf.removeIf(o -> o.get("BookId").equals(r.get("BookId")));
            }
        }
        return shelf;
    }

    private static boolean onShelf(Store store, String user, String bookId) {
        for (Map<String, String> s : shelf(store, user)) {
            if (s.get("BookId").equals(bookId)) {
                return true;
            }
        }
        return false;
    }

    private static boolean praised(Store store, String user, String bookId) {
        for (Map<String, String> p : store.kept("bookPraise")) {
            if (user.equals(p.get("UserId")) && bookId.equals(p.get("BookId"))) {
                return true;
            }
        }
        return false;
    }

    private static int praises(Store store, String bookId) {
        int n = 0;
        for (Map<String, String> p : store.kept("bookPraise")) {
            if (bookId.equals(p.get("BookId"))) {
                n++;
            }
        }
        return n;
    }

    private static int looks(Map<String, String> b) {
        return Integer.parseInt("0" + StartCalls.nz(b.get("Looks")));
    }

    // ---- the recharge centre ------------------------------------------------------------------

    /**
     * UrlConfig.rechargeRegionUrl and rechargeBillUrl (Imei, UserId, Android, Phone): the region (the
     * "phoneRegion" whose Prefix it starts with) and the phone recharges on offer, under
     * "RechargePhoneBillResult"; IsOK "0" for a number of no region.
     */
    static Object rechargeChoices(Request req, Store store) {
        return AtyAToFCalls.wrap("RechargePhoneBillResult", choices(req, store));
    }

    /**
     * The region ("phoneRegion": Prefix, Region) of the number the request names (its fourth value),
     * the latest counting, or null.
     */
    private static Map<String, String> region(Request req, Store store) {
        String phone = req.queryValue(3);
        Map<String, String> region = null;
        for (Map<String, String> r : store.kept("phoneRegion")) {
            if (phone.length() == 11 && phone.startsWith(r.get("Prefix"))) {
                region = r;
            }
        }
        return region;
    }

    private static Map<String, Object> choices(Request req, Store store) {
        Map<String, String> region = region(req, store);
        if (region == null) {
            return Json.obj("IsOK", "0", "Msg", "暂不支持该号码充值");
        }
        List<Object> choices = new ArrayList<>();
        for (Map<String, String> p : store.kept("rechargeProduct")) {
            choices.add(Json.obj("ID", p.get("Id"), "Price", p.get("Price"), "Cost", p.get("Cost"),
                    "Favorable", StartCalls.nz(p.get("Favorable")), "OrderType", "1", "PackageId", p.get("Id")));
        }
        return Json.obj("IsOK", "1", "Msg", "", "FirstTitle", "充话费", "SecondTitle", "充流量",
                "Region", region.get("Region"), "Choice", choices);
    }

    /**
     * UrlConfig.rechargeOrderUrl and insertOrderUrl (Imei, UserId, Android, Phone, Id the recharge
     * chosen): keeps the order, unpaid, and answers its number, description and price under
     * "InsertRechargePhoneBillResult".
     */
    static Object rechargeOrder(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "UserId", 1));
        String phone = UrlPaths.value(req, "Phone", 3);
        Map<String, String> product = latest(store, "rechargeProduct", "Id", UrlPaths.value(req, "Id", 4));
        if (a == null || product == null) {
            return AtyAToFCalls.wrap("InsertRechargePhoneBillResult", Json.obj("IsOK", "0", "Msg", "下单失败"));
        }
        return order(store, "InsertRechargePhoneBillResult", a, phone, "话费充值", product.get("Price"), product.get("Cost"));
    }

    /**
     * Keeps an unpaid "rechargeOrder" of the user for the number: what is recharged (the kind and its
     * price or size) and what it costs; its number, description and cost answered under root.
     */
    private static Object order(Store store, String root, Store.Account a, String phone, String kind, String price, String cost) {
        String id = "R" + (10001 + store.kept("rechargeOrder").size());
        String desc = kind + price + " " + phone;
        store.keep("rechargeOrder", Json.record("OrderId", id, "UserId", a.userNo, "Phone", phone, "Price", price,
                "Cost", cost, "Desc", desc, "Date", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        return AtyAToFCalls.wrap(root, Json.obj("IsOK", "1", "Msg", "", "OrderID", id, "OrderDesc", desc, "Price", cost));
    }

    /**
     * UrlConfig.rechargeSubmitUrl, updateOrderUrl, flowRechargeUrl and
     * ApiEndpoints.updateRechargeOrderUrl (Imei, UserId, Android, the number, the order): recharges
     * the number of a paid order, under the caller's root. The payment service is a stand-in that
     * pays nothing, so an order is paid only when a "rechargePaid" record (OrderId) names it.
     */
    static Object rechargeSubmit(Request req, Store store, String root) {
        Map<String, String> order = latest(store, "rechargeOrder", "OrderId", req.queryValue(4));
        if (order == null) {
            return AtyAToFCalls.wrap(root, Json.obj("IsOK", "0", "Msg", "订单不存在"));
        }
        if (latest(store, "rechargePaid", "OrderId", order.get("OrderId")) == null) {
            return AtyAToFCalls.wrap(root, Json.obj("IsOK", "0", "Msg", "订单未支付"));
        }
        return AtyAToFCalls.wrap(root, Json.obj("IsOK", "1", "Msg", ""));
    }

    /**
     * ApiEndpoints.rechargePhoneUrl (Imei, UserId, Android, PhoneNum) and UrlConfig.flowQueryUrl:
     * the number's region and the flow recharges on offer ("flowProduct"), by size, under
     * "RechargePhoneDataResult".
     */
    static Object flowChoices(Request req, Store store) {
        Map<String, String> region = region(req, store);
        if (region == null) {
            return AtyAToFCalls.wrap("RechargePhoneDataResult", Json.obj("IsOK", "0", "Msg", "暂不支持该号码充值"));
        }
        Map<String, List<Object>> sizes = new LinkedHashMap<>();
        for (Map<String, String> f : store.kept("flowProduct")) {
            sizes.computeIfAbsent(f.get("Size"), k -> new ArrayList<>()).add(Json.obj("PRICE", f.get("Price"),
                    "Favorable", StartCalls.nz(f.get("Favorable")), "ID", f.get("Id"), "RULE_DESC", StartCalls.nz(f.get("Rule")),
                    "RUNOFF_AREA", StartCalls.nz(f.get("Area")), "OrderType", "2", "PackageId", f.get("Id")));
        }
        List<Object> items = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : sizes.entrySet()) {
            items.add(Json.obj("RUNOFF", e.getKey(), "PriceList", e.getValue()));
        }
        return AtyAToFCalls.wrap("RechargePhoneDataResult", Json.obj("IsOK", "1", "Msg", "", "PHONE_DESC",
                region.get("Region"), "DataItem", items));
    }

    /**
     * ApiEndpoints.insertRechargePhoneUrl and UrlConfig.priceRechargeUrl (Imei, UserId, Android, the
     * number, the flow recharge's Id): keeps the order, unpaid, under "InsertRechargePhoneDataResult".
     */
    static Object flowOrder(Request req, Store store) {
        Store.Account a = store.account(req.queryValue(1));
        String phone = req.queryValue(3);
        Map<String, String> product = latest(store, "flowProduct", "Id", req.queryValue(4));
        if (a == null || product == null) {
            return AtyAToFCalls.wrap("InsertRechargePhoneDataResult", Json.obj("IsOK", "0", "Msg", "下单失败"));
        }
        return order(store, "InsertRechargePhoneDataResult", a, phone, "流量充值", product.get("Size"), product.get("Price"));
    }

    /**
     * UrlConfig.rechargeRecordUrl, rechargeNoteUrl and rechargeRecordListUrl (Imei, UserId,
     * Android): the user's orders by month, the latest first ("Addmonth", "Histroy"); Status a text
     * ("等待付款", "充值成功"), or the code the list counts as paid ("7" for rechargeNoteUrl, "4"
     * for rechargeRecordListUrl), "1" for one waiting.
     */
    static Object rechargeRecords(Request req, Store store, String root, String paidCode) {
        Store.Account a = store.account(UrlPaths.value(req, "UserId", 1));
        if (a == null) {
            return AtyAToFCalls.wrap(root, Json.obj("IsOK", "0", "Msg", "账号不存在", "DateList", new ArrayList<>()));
        }
        Map<String, List<Object>> months = new LinkedHashMap<>();
        List<Map<String, String>> orders = store.kept("rechargeOrder");
        for (int i = orders.size() - 1; i >= 0; i--) {
            Map<String, String> o = orders.get(i);
            if (!a.userNo.equals(o.get("UserId"))) {
                continue;
            }
            boolean paid = latest(store, "rechargePaid", "OrderId", o.get("OrderId")) != null;
            String date = o.get("Date");
            months.computeIfAbsent(date.substring(0, 7), m -> new ArrayList<>()).add(Json.obj("AddDay",
                    date.substring(8), "AddWeeks", date.substring(5), "Desc", o.get("Desc"), "ImgUrl", "",
                    "Paycost", o.get("Cost"), "Status", paidCode != null ? (paid ? paidCode : "1") : (paid ? "充值成功" : "等待付款")));
        }
        if (months.isEmpty()) {
            return AtyAToFCalls.wrap(root, Json.obj("IsOK", "2", "Msg", "暂无充值记录", "DateList", new ArrayList<>()));
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> m : months.entrySet()) {
            list.add(Json.obj("Addmonth", m.getKey(), "Histroy", m.getValue()));
        }
        return AtyAToFCalls.wrap(root, Json.obj("IsOK", "1", "Msg", "", "DateList", list));
    }

    /**
     * UrlConfig.topInfoUrl and ddmInfoUrl (Imei, "Android", AppVersion, UserId): the user's coins
     * ("coinAccount": UserId, NickName, DDM, Level, Desc), under "GetDDMInfoResult".
     */
    static Object coinAccount(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "UserId", 3));
        Map<String, String> c = a == null ? null : latest(store, "coinAccount", "UserId", a.userNo);
        if (c == null) {
            return AtyAToFCalls.wrap("GetDDMInfoResult", Json.obj("IsOK", "2", "Msg", "暂无叮当币账户"));
        }
        return AtyAToFCalls.wrap("GetDDMInfoResult", Json.obj("IsOK", "1", "Msg", "", "DDM", c.get("DDM"),
                "DDMLevel", c.get("Level"), "NickName", c.get("NickName"), "Photo", "", "IntegralDesc", StartCalls.nz(c.get("Desc"))));
    }

    /**
     * UrlConfig.ddmExchangeHistoryUrl (Imei, "Android", AppVersion, UserId): what the user
     * exchanged coins for ("coinExchange": UserId, Date yyyy-MM-dd HH:mm, Title, DDM, Code, State),
     * by month, the latest first, under "GetDDMExchangeHistoryResult".
     */
    static Object coinExchanges(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "UserId", 3));
        Map<String, List<Object>> months = new LinkedHashMap<>();
        List<Map<String, String>> all = store.kept("coinExchange");
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, String> e = all.get(i);
            if (a != null && a.userNo.equals(e.get("UserId"))) {
                months.computeIfAbsent(e.get("Date").substring(0, 7), m -> new ArrayList<>()).add(Json.obj(
                        "Title", e.get("Title"), "DDM", e.get("DDM"), "Time", e.get("Date"), "Code", e.get("Code"),
                        "State", e.get("State")));
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> m : months.entrySet()) {
            list.add(Json.obj("Addmonth", m.getKey(), "Histroy", m.getValue()));
        }
        return AtyAToFCalls.wrap("GetDDMExchangeHistoryResult", Json.obj("IsOK", list.isEmpty() ? "2" : "1",
                "Msg", list.isEmpty() ? "暂无兑换记录" : "", "List", list));
    }

    /**
     * UrlConfig.rechargeChangeUrl, ddmExchangeUrl, infoUrl and ApiEndpoints.ddmExchangeListUrl: what coins buy ("coinGoods":
     * Id, Title, DDM, Img, Url - its page, "{base}" for this server), under
     * "GetDDMExchangeListResult".
     */
    static Object coinGoods(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> g : store.kept("coinGoods")) {
            list.add(Json.obj("DDMID", g.get("Id"), "Title", g.get("Title"), "DDM", g.get("DDM"),
                    "Img", store.link(StartCalls.nz(g.get("Img"))), "ConnectUrl", store.link(StartCalls.nz(g.get("Url")))));
        }
        return AtyAToFCalls.wrap("GetDDMExchangeListResult", Json.obj("IsOK", "1", "Msg", "", "LinkTo", "",
                "Title", "叮当币兑换", "List", list));
    }

    /**
     * UrlConfig.rechargeSaleUrl, foxSaleUrl, saleBannerUrl and ApiEndpoints.foxSaleListUrl: the sales
     * shown over the recharge choices ("rechargeSale": Id, Title, Img, Url), under "GetFoxSaleListResult".
     */
    static Object rechargeSales(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> g : store.kept("rechargeSale")) {
            list.add(Json.obj("SaleID", g.get("Id"), "Title", StartCalls.nz(g.get("Title")), "Img", store.link(StartCalls.nz(g.get("Img"))),
                    "ConnectUrl", store.link(StartCalls.nz(g.get("Url"))), "LinkUrl", store.link(StartCalls.nz(g.get("Url")))));
        }
        return AtyAToFCalls.wrap("GetFoxSaleListResult", Json.obj("IsOK", "1", "Msg", "", "Img", "", "Url", "", "List", list));
    }

    /**
     * UrlConfig.orderUrl (Imei, UserId, Android, PhoneNumber, Id, "3", PackageId): keeps the order
     * of a phone or flow recharge, unpaid, and answers the payment page to open under
     * "InsertRechargePhoneOrFlowFareResult".
     */
    static Object rechargeOrderToPay(Request req, Store store) {
        Store.Account a = store.account(req.queryValue(1));
        String phone = req.queryValue(3);
        Map<String, String> product = latest(store, "rechargeProduct", "Id", req.queryValue(4));
        Map<String, String> flow = latest(store, "flowProduct", "Id", req.queryValue(4));
        if (a == null || product == null && flow == null) {
            return AtyAToFCalls.wrap("InsertRechargePhoneOrFlowFareResult", Json.obj("IsOK", "0", "Msg", "下单失败"));
        }
        String id = "R" + (10001 + store.kept("rechargeOrder").size());
        String value = product != null ? product.get("Price") : flow.get("Size");
        String cost = product != null ? product.get("Cost") : flow.get("Price");
        String desc = (product != null ? "话费充值" : "流量充值") + value + " " + phone;
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        store.keep("rechargeOrder", Json.record("OrderId", id, "UserId", a.userNo, "Phone", phone, "Price", value,
                "Cost", cost, "Desc", desc, "Date", date));
        return AtyAToFCalls.wrap("InsertRechargePhoneOrFlowFareResult", Json.obj("IsOK", "1", "Msg", "",
                "NextAction", store.baseUrl() + "/rechargePay/" + id, "amount", cost, "cellphone", phone,
                "chargestatus", "0", "orderid", id, "ordertime", date, "ordertype", product != null ? "1" : "2",
                "packageid", req.queryValue(6), "remark", desc, "returnurl", "", "vol", value));
    }

    /**
     * rechargePay/ORDER: the payment page of an order. The payment service is a stand-in that pays
     * nothing: the page says the order is unpaid.
     */
    static Object rechargePayPage(Request req, Store store) {
        Map<String, String> order = latest(store, "rechargeOrder", "OrderId", req.path.substring(req.path.lastIndexOf('/') + 1));
        if (order == null) {
            return Reply.notFound(req.path);
        }
        return Reply.html("订单未支付", "<p>" + order.get("Desc") + "</p><p>¥" + order.get("Cost") + "</p>");
    }

    // ---- the online check-in ------------------------------------------------------------------

    /** The hire of an ID number who has not checked in yet, or null. */
    private static Map<String, String> hire(Store store, String idCard) {
        Map<String, String> h = latest(store, "checkInHire", "IdCard", idCard);
        return h == null || latest(store, "checkIn", "EmpNo", h.get("EmpNo")) != null ? null : h;
    }

    /**
     * UrlConfig.reportLoginUrl (Report_password_text the ID number, "", "", Imei, Android, Uid):
     * the hire's check-in under "LoginNew2Result": IsOK the form to fill ("1" group, "2" from
     * outside with what is known of the hire as JSON, "3" the plain form), Msg "EmpNo;Name", the
     * tip page as NextAction; IsOK "0" for an ID number of no hire.
     */
    static Object checkInLogin(Request req, Store store) {
        Map<String, String> h = hire(store, UrlPaths.value(req, "Report_password_text", 0));
        if (h == null) {
            return AtyAToFCalls.wrap("LoginNew2Result", Json.obj("IsOK", "0", "Msg", "未查询到您的报到信息",
                    "NextAction", "", "IsTyUser", "0", "IsTrainer", "0", "IsZzUser", "0", "IsWeddingAge", "1"));
        }
        String msg = h.get("EmpNo") + ";" + h.get("Name");
        if ("2".equals(h.get("Case"))) {
            msg = Json.write(Json.obj("EmpNo", h.get("EmpNo"), "EmpName", h.get("Name"),
                    "Education", StartCalls.nz(h.get("Education")), "GraduateSchool", StartCalls.nz(h.get("GraduateSchool")),
                    "GraduateTime", StartCalls.nz(h.get("GraduateTime")), "Specialty", StartCalls.nz(h.get("Specialty")),
                    "CompanyName", StartCalls.nz(h.get("CompanyName")), "Duty", StartCalls.nz(h.get("Duty")),
                    "StartTime", StartCalls.nz(h.get("StartTime")), "EndTime", StartCalls.nz(h.get("EndTime")),
                    "WorkPlace", StartCalls.nz(h.get("WorkPlace")), "ExperienceDesc", StartCalls.nz(h.get("ExperienceDesc"))));
        }
        return AtyAToFCalls.wrap("LoginNew2Result", Json.obj("IsOK", h.get("Case"), "Msg", msg,
                "NextAction", store.link(StartCalls.nz(h.get("TipUrl"))), "IsTyUser", "1".equals(h.get("IsTyUser")) ? "1" : "0",
                "IsTrainer", "1".equals(h.get("IsTrainer")) ? "1" : "0", "IsZzUser", "0", "IsWeddingAge", "1"));
    }

    /**
     * UrlConfig.receiveCardUrl (the ID number, "1"): whether the hire has a bank card to receive,
     * under "IsReceiveCardResult": Msg "1" with its page as NextAction, else "0".
     */
    static Object checkInCard(Request req, Store store) {
        Map<String, String> h = latest(store, "checkInHire", "IdCard", UrlPaths.value(req, "Report_password_text", 0));
        boolean card = h != null && !StartCalls.nz(h.get("CardUrl")).isEmpty();
        return AtyAToFCalls.wrap("IsReceiveCardResult", Json.obj("IsOK", "1", "Msg", card ? "1" : "0",
                "NextAction", card ? store.link(h.get("CardUrl")) : ""));
    }

    /**
     * UrlConfig.reportWorkExperienceUrl (Params the employee number, CompanyName, Position,
     * StartDate, EndDate, WorkAddress, LeaveReason, Params2 the submission's number, Case_type):
     * keeps a work experience of the check-in ("checkInWork"), under "SubmitExperienceResult".
     */
    static Object checkInWork(Request req, Store store) {
        String[] names = {"EmpNo", "CompanyName", "Position", "StartDate", "EndDate", "WorkAddress", "LeaveReason", "Batch"};
        Map<String, String> rec = new LinkedHashMap<>();
        for (int i = 0; i < names.length; i++) {
            rec.put(names[i], req.queryValue(i));
        }
        store.keep("checkInWork", rec);
        return AtyAToFCalls.wrap("SubmitExperienceResult", Json.obj("IsOK", "1", "Msg", ""));
    }

    /**
     * UrlConfig.reportCheckInUrl (Params..Params23 as AtyReportOnlineInput fills them, Case_type):
     * keeps the check-in ("checkIn"), under "SubmitCheckInResult".
     */
    static Object checkIn(Request req, Store store) {
        String[] names = {"EmpNo", "Education", "School", "GraduateTime", "Specialty", "Phone", "Marital", "SpouseName",
                "SpouseId", "EmergencyName", "EmergencyRelation", "EmergencyPhone", "QQ", "WeiXin", "Relative1",
                "Relative1Name", "Relative1Phone", "Relative2", "Relative2Name", "Relative2Phone", "Batch", "Hukou",
                "HukouType", "Case"};
        Map<String, String> rec = new LinkedHashMap<>();
        for (int i = 0; i < names.length; i++) {
            rec.put(names[i], req.queryValue(i));
        }
        if (latest(store, "checkInHire", "EmpNo", rec.get("EmpNo")) == null) {
            return AtyAToFCalls.wrap("SubmitCheckInResult", Json.obj("IsOK", "0", "Msg", "工号不存在"));
        }
        store.keep("checkIn", rec);
        return AtyAToFCalls.wrap("SubmitCheckInResult", Json.obj("IsOK", "1", "Msg", "报到成功"));
    }

    /**
     * UrlConfig.urlReportOnlineCode (Id the ID number, Imei): the hire whose labour contract's
     * barcode is to be scanned, under "CheckCardLimitResult".
     */
    static Object checkInByContract(Request req, Store store) {
        Map<String, String> h = hire(store, UrlPaths.value(req, "Id", 0));
        if (h == null) {
            return AtyAToFCalls.wrap("CheckCardLimitResult", Json.obj("IsOK", "0", "Msg", "未查询到您的报到信息",
                    "EmpNo", "", "Name", ""));
        }
        return AtyAToFCalls.wrap("CheckCardLimitResult", Json.obj("IsOK", "1", "Msg", "", "EmpNo", h.get("EmpNo"),
                "Name", h.get("Name")));
    }

    /**
     * UrlConfig.urlReportOnlineCodeCheck (Id the hire's employee number, Code the contract's
     * barcode): keeps the barcode as the hire's ("contractBarcode") under "SubmitBarCodeResult"; a
     * hire not kept, or a code another hire reported, is refused.
     */
    static Object contractBarcode(Request req, Store store) {
        String empNo = UrlPaths.value(req, "Id", 0);
        String code = UrlPaths.value(req, "Code", 1);
        Map<String, String> other = latest(store, "contractBarcode", "Code", code);
        String refused = latest(store, "checkInHire", "EmpNo", empNo) == null ? "未查询到您的报到信息"
                : other != null && !empNo.equals(other.get("EmpNo")) ? "该条形码已被其他新人报到" : null;
        if (refused != null) {
            return AtyAToFCalls.wrap("SubmitBarCodeResult", Json.obj("IsOK", "0", "Msg", refused));
        }
        store.keep("contractBarcode", Json.record("EmpNo", empNo, "Code", code));
        return AtyAToFCalls.wrap("SubmitBarCodeResult", Json.obj("IsOK", "1", "Msg", "报到成功"));
    }

    /**
     * UrlConfig.urlReportOnlineIdCard (GetText the ID number, Imei): the hire who uploads the ID
     * card's photos, under "CheckCardLimit2Result".
     */
    static Object checkInByIdCard(Request req, Store store) {
        Map<String, String> h = hire(store, UrlPaths.value(req, "GetText", 0));
        return AtyAToFCalls.wrap("CheckCardLimit2Result", Json.obj("IsOK", h == null ? "0" : "1",
                "Msg", h == null ? "未查询到您的报到信息" : "", "EmpNo", h == null ? "" : h.get("EmpNo"),
                "Name", h == null ? "" : h.get("Name"), "NextAction", ""));
    }

    /**
     * UrlConfig.uploadUrl: the picture kept and answered as LiteratureClubCalls.uploadImg does; for the
     * check-in's ID card photos (IDCard, EmpNO, AB the side, with the picture) the side is kept as
     * "checkInIdCard" (IdCard, EmpNo, Side, IMG) and the answer also holds "UpdloadImg2Result"
     * (IsOK, IMG the picture's address or the message, NextAction).
     */
    @SuppressWarnings("unchecked")
    static Object checkInIdCardPhoto(Request req, Store store) throws Exception {
        Reply uploaded = (Reply) LiteratureClubCalls.uploadImg(req, store);
        String form = new String(req.body, StandardCharsets.UTF_8);
        String side = formPart(form, "AB");
        if (side == null) {
            return uploaded;
        }
        Map<String, Object> both = Json.parseObject(new String(uploaded.body, StandardCharsets.UTF_8));
        Map<String, Object> img = (Map<String, Object>) both.get("UploadImgResult");
        boolean ok = "1".equals(img.get("IsOK"));
        if (ok) {
            Map<String, String> rec = new LinkedHashMap<>();
            rec.put("IdCard", formPart(form, "IDCard"));
            rec.put("EmpNo", formPart(form, "EmpNO"));
            rec.put("Side", side);
            rec.put("IMG", String.valueOf(img.get("IMG")));
            store.keep("checkInIdCard", rec);
        }
        both.put("UpdloadImg2Result", Json.obj("IsOK", img.get("IsOK"), "IMG", ok ? img.get("IMG") : img.get("Msg"),
                "NextAction", ""));
        return Reply.rawJson(both);
    }

    /** The value of a multipart form's plain field, or null when the form has none. */
    private static String formPart(String form, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"" + java.util.regex.Pattern.quote(name)
                + "\"[^\r\n]*\r\n(?:[^\r\n]+\r\n)*\r\n([^\r\n]*)\r\n").matcher(form);
        return m.find() ? m.group(1) : null;
    }

    /**
     * UrlConfig.gL and baseCodeListUrl (Imei, the hire's number, ""): the specialities' choices ("baseCode": TypeValue 1
     * a kind, 2 a name under the kind ParentValue, 3 a level; Value, Text), under "GetBaseCodeResult".
     */
    static Object baseCodes(Request req, Store store) {
        List<Object> codes = new ArrayList<>();
        for (Map<String, String> c : store.kept("baseCode")) {
            codes.add(Json.obj("TypeValue", c.get("TypeValue"), "ParentValue", StartCalls.nz(c.get("ParentValue")),
                    "Value", c.get("Value"), "Text", c.get("Text")));
        }
        return AtyAToFCalls.wrap("GetBaseCodeResult", Json.obj("IsOK", "1", "Msg", "", "commoncode", codes));
    }

    /**
     * CheckInOL-SubmitAppBaseInfo (the group's pages, AtyReportOnlineInputWorkInfo) and
     * CheckInOL-SubmitAppBaseInfo2 (from outside, AtyReportOnlineInputWorkInfoSociety): the
     * check-in the pages collected, kept as "checkInPages" (Case and every parameter sent).
     */
    static Object checkInPages(Request req, Store store, String kind) {
        if (latest(store, "checkInHire", "EmpNo", req.decoded("EmpNo")) == null) {
            return StartCalls.error("工号不存在");
        }
        Map<String, String> rec = new LinkedHashMap<>(StartCalls.withoutFunc(req));
        rec.put("Case", kind);
        store.keep("checkInPages", rec);
        return StartCalls.ok("Msg", "报到成功");
    }

    /**
     * HR-SaveAway (EmpNo, StartTime and EndTime "yyyy-MM-dd HH:mm", Reason, WorkCode, FormId,
     * AccountPwd, PwdType, OutType): the out-for-work form, kept as "outForWork".
     */
    static Object saveAway(Request req, Store store) {
        Store.Account a = store.account(req.decoded("EmpNo"));
        if (a == null) {
            return StartCalls.error("账号不存在，请重新登录");
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("EmpNo", a.userNo);
        for (String f : new String[] {"StartTime", "EndTime", "Reason", "WorkCode", "OutType", "PwdType"}) {
            rec.put(f, req.param(f));
        }
        store.keep("outForWork", rec);
        return StartCalls.ok("Msg", "公出申请已提交");
    }

    // ---- the news by channel -------------------------------------------------------------------

    /** ApiEndpoints.newsChannelUrl (Uid): the channels of the articles kept, in order. */
    static Object newsChannels(Request req, Store store) {
        List<Object> channels = new ArrayList<>();
        for (Map<String, String> a : store.kept("newsArticle")) {
            if (!channels.contains(a.get("Channel"))) {
                channels.add(a.get("Channel"));
            }
        }
        return Json.obj("result", Json.obj("result", channels));
    }

    /**
     * ApiEndpoints.newsListUrl (Uid, the channel, NUM, START): NUM articles of the channel from
     * START, the latest first, code "10000".
     */
    static Object newsOfChannel(Request req, Store store) {
        List<Map<String, String>> articles = new ArrayList<>();
        for (Map<String, String> a : store.kept("newsArticle")) {
            if (a.get("Channel").equals(req.queryValue(1))) {
                articles.add(0, a);
            }
        }
        int num = Integer.parseInt("0" + req.queryValue(2).replaceAll("[^0-9]", ""));
        int start = Integer.parseInt("0" + req.queryValue(3).replaceAll("[^0-9]", ""));
        return newsPage(articles.subList(Math.min(start, articles.size()), Math.min(start + num, articles.size())), store);
    }

    /** ApiEndpoints.newsSearchUrl (Uid, GetText): the articles whose title holds the words. */
    static Object newsSearch(Request req, Store store) {
        List<Map<String, String>> articles = new ArrayList<>();
        for (Map<String, String> a : store.kept("newsArticle")) {
            if (a.get("Title").contains(req.queryValue(1))) {
                articles.add(0, a);
            }
        }
        return newsPage(articles, store);
    }

    /**
     * ApiEndpoints.newsDetailUrl and newsClickUrl (UserId, Imei, Uid, the article's id, Title):
     * keeps the reading as "newsArticleRead" (UserId, NewsId, Title).
     */
    static Object newsArticleRead(Request req, Store store) {
        store.keep("newsArticleRead", Json.record("UserId", req.queryValue(0), "NewsId", req.queryValue(3),
                "Title", req.queryValue(4)));
        return StartCalls.ok();
    }

    private static Object newsPage(List<Map<String, String>> articles, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> a : articles) {
            list.add(Json.obj("news_id", a.get("Id"), "title", a.get("Title"), "src", a.get("Source"),
                    "time", a.get("Time"), "pic", store.link(StartCalls.nz(a.get("Pic"))), "url", store.link(a.get("Url"))));
        }
        return Json.obj("code", "10000", "result", Json.obj("result", Json.obj("list", list)));
    }

    // ---- helpers --------------------------------------------------------------------------

    /** The latest record of a kind whose field holds the value, or null. */
    static Map<String, String> latest(Store store, String kind, String field, String value) {
        Map<String, String> found = null;
        for (Map<String, String> r : store.kept(kind)) {
            if (value != null && value.equals(r.get(field))) {
                found = r;
            }
        }
        return found;
    }

    /** A JSON object of the record's fields with those names ("" for a missing one). */
    static Map<String, Object> pick(Map<String, String> record, String... names) {
        Map<String, Object> m = Json.obj();
        for (String n : names) {
            m.put(n, StartCalls.nz(record.get(n)));
        }
        return m;
    }

    /** A number of hours as the app shows it: "8" rather than "8.0". */
    static String num(double d) {
        return d == Math.floor(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
