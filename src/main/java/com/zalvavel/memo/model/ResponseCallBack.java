/*
 * Callback base for request results: each handler receives an HFResultMsg first, then any parsed
 * result objects. Every method has an empty body, so a subclass overrides only the handlers it
 * needs, and the others do nothing when called. The class is abstract but declares no abstract
 * methods, so it cannot be instantiated directly and callers must supply a subclass.
 */
package com.zalvavel.memo.model;

public abstract class ResponseCallBack {
    /**
     * Memo lists arrive as an HFResultMemoList; the single-memo lookup below delivers a bare
     * HFMemo instead.
     */
    public void GetMemosCompleteHandler(HFResultMsg msgResult, HFResultMemoList getMemoResult){
    }


    public void GetMyMemoByEventIDHandler(HFResultMsg msgResult, HFMemo oneMemoResult){
    }

    public void UpdateMemoHandler(HFResultMsg msgResult){
    }

    public void AddMemoHandler(HFResultMsg msgResult, HFResultMemo addMemoResult) {
    }

    /**
     * Huan and Fou lists for one memo come through two separate handlers with the same parameter
     * shape.
     */
    public void GetHuanListForMemoByMemoIDHandler(HFResultMsg msgResult, HFResultPeopleList huanPeopleResult){
    }
    public void GetFouListForMemoByMemoIDHandler(HFResultMsg msgResult, HFResultPeopleList fouPeopleResult){
    }

    public void CompleteMemoHandler(HFResultMsg msgResult){
    }

    public void DeleteMemoHandler(HFResultMsg msgResult){
    }

    /**
     * Setting and clearing the top flag report through separate handlers, so a subclass that makes
     * both requests must override both.
     */
    public void SetMemoTopTrueByEventIDHandler(HFResultMsg msgResult){
    }

    public void SetMemoTopFalseByEventIDHandler(HFResultMsg msgResult){
    }

    public void SetMemoPublicByMemoIDArrHandler(HFResultMsg msgResult){
    }

    public void PostPictureHandler(HFResultMsg msgResult, HFResultPostMedia postMediaResult){
    }

    public void DeleteMediaHandler(HFResultMsg msgResult){
    }

    public void CheckUpdateHandler(HFResultMsg msgResult, HFResultCheckUpdate checkUpdateResult){
    }

    public void LogOutHandler(HFResultMsg msgResult){
    }

    public void UserFeedbackHandler(HFResultMsg msgResult){
    }

    /**
     * Delivers the token and open ID as plain strings rather than as a result object.
     */
    public void GetAccessTokenHandler(HFResultMsg msgResult, String accessToken, String openID){
    }

    public void ThirdPartyBindHandler(HFResultMsg msgResult){
    }

    public void ThirdPartyUnbindHandler(HFResultMsg msgResult){
    }

    /**
     * RegisterGuestHandler, LoginHandler and RegisterUserHandler share one parameter list of login
     * info, user info, memo list and bind info; ThirdPartyLoginHandler below leaves out the memo
     * list.
     */
    public void RegisterGuestHandler(HFResultMsg msgResult,HFLoginInfo loginInfoResult, HFUserInfo userInfoResult,HFResultMemoList getMemoResult, HFUserBindInfo userBindResult){
    }

    public void LoginHandler(HFResultMsg msgResult, HFLoginInfo loginInfoResult, HFUserInfo userInfoResult,HFResultMemoList getMemoResult, HFUserBindInfo userBindResult){
    }

    public void SetPasswordHandler(HFResultMsg msgResult){
    }

    public void PhoneBindHandler(HFResultMsg msgResult){
    }

    public void SetUserInfoHandler(HFResultMsg msgResult){
    }

    public void ForgetPasswordHandler(HFResultMsg msgResult){
    }

    public void GetUserInfoHandler(HFResultMsg msgResult, HFUserInfo v_UserInfo){
    }

    public void ThirdPartyLoginHandler(HFResultMsg msgResult, HFLoginInfo v_LoginInfo, HFUserInfo v_UserInfo, HFUserBindInfo userBindResult){
    }

    public void SendSMSHandler(HFResultMsg msgResult){
    }

    public void RegisterUserHandler(HFResultMsg msgResult, HFLoginInfo v_LoginInfo, HFUserInfo v_UserInfo,HFResultMemoList getMemoResult, HFUserBindInfo userBindResult){
    }

    public void SendHeadImageHandler(HFResultMsg msgResult, String imgHeadURL){
    }

    /**
     * Receives an HFTokenExpireMessage; if its JSON lacked a key, the time is the current date and
     * the alert is the parse error message.
     */
    public void SendTokenExpireMessageHandler(HFResultMsg msgResult, HFTokenExpireMessage tokenExpireMessage){

    }

    /**
     * Hands over the raw response bytes and leaves decoding to the override.
     */
    public void GetPictureURLFromNetworkHandler(HFResultMsg msgResult, byte[] responseData){

    }

    public void UserMergerHandler(HFResultMsg msgResult){

    }

    public void BindWeiXinHandler(HFResultMsg msgResult){

    }

    /**
     * This name lacks the Handler suffix, as do the timeline and Huan/Fou methods below, so an
     * override must match these exact names.
     */
    public void GetHTMLTitle(HFResultMsg msgResult){

    }

    /*
    super memo 相关
     */
    public void CreateSuperMemoHandler(HFResultMsg msgResult, HFResultCreateSuperMemo createMemoResult) {
    }

    public void UpdateSuperMemoHandler(HFResultMsg msgResult) {
    }

    public void DeleteSuperMemoHandler(HFResultMsg msgResult) {
    }

    /**
     * The four timeline handlers share HFResultTimeLineItemList and differ only by method name.
     */
    public void GetTimeLineItemListHot(HFResultMsg msgResult, HFResultTimeLineItemList timeLineItemListResult){

    }

    public void GetTimeLineItemListNew(HFResultMsg msgResult, HFResultTimeLineItemList timeLineItemListResult){

    }

    public void GetTimeLineItemListByDate(HFResultMsg msgResult, HFResultTimeLineItemList timeLineItemListResult){

    }

    public void GetTimeLineItemListByUser(HFResultMsg msgResult, HFResultTimeLineItemList timeLineItemListResult){

    }

    public void CreateCommentHandler(HFResultMsg msgResult, HFResultCreateComment comment) {
    }

    public void GetCommentListHandler(HFResultMsg msgResult, HFResultCommentList resultCommentList){

    }

    public void DeleteCommentHandler(HFResultMsg msgResult) {
    }

    public void SendReportHandler(HFResultMsg msgResult){

    }

    public void clickHuanAndFou(HFResultMsg msgResult){

    }

    /**
     * Receives both lists at once, whereas GetRelationHandler below receives a single
     * HFHuanAndFouList.
     */
    public void getHuanAndFouList(HFResultMsg msgResult,HFHuanAndFouList huanlist,HFHuanAndFouList fouList){

    }

    public void StartBDPushHandler(HFResultMsg msgResult){

    }

    public void StopBDPushHandler(HFResultMsg msgResult){

    }

    public void PostTDCodeHandler(HFResultMsg msgResult,String imageURL){

    }

    public void GetRelationHandler(HFResultMsg msgResult,HFHuanAndFouList list){

    }

    public void SetMemoVisibleHandler(HFResultMsg msgResult){

    }
}
