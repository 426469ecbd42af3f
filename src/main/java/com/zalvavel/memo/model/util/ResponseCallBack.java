/*
 * Defines the callbacks that deliver asynchronous server results. A caller subclasses
 * ResponseCallBack, usually anonymously, overrides only the handler for its request, and passes
 * the instance to the request method; GroupMsgAdapter does this with MyData.dealWithMessage and
 * dealWithMsgHandler. Every handler has an empty body, so a handler left unoverridden is silently
 * ignored rather than failing. Each handler takes an HFResultMsg first, which carries the status
 * that overrides check with GetSucceeded(), followed by whatever payload that request returns.
 */
package com.zalvavel.memo.model.util;

import com.zalvavel.memo.model.group.HFGroup;
import com.zalvavel.memo.model.message.HFGroupMessage;
import com.zalvavel.memo.model.message.HFPersonalMessage;
import com.zalvavel.memo.model.result.HFResultCheckUpdate;
import com.zalvavel.memo.model.result.HFResultCommentList;
import com.zalvavel.memo.model.result.HFResultCreateComment;
import com.zalvavel.memo.model.result.HFResultCreateSuperMemo;
import com.zalvavel.memo.model.result.HFResultGroupList;
import com.zalvavel.memo.model.result.HFResultMemo;
import com.zalvavel.memo.model.result.HFResultMemoList;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.result.HFResultPeopleList;
import com.zalvavel.memo.model.result.HFResultPostMedia;
import com.zalvavel.memo.model.result.HFResultTimeLineItemList;
import com.zalvavel.memo.model.result.HFResultUsersList;
import com.zalvavel.memo.model.timeline.HFMemo;
import com.zalvavel.memo.model.timeline.HFTimeLineItemSuperMemo;
import com.zalvavel.memo.model.user.HFHuanAndFouList;
import com.zalvavel.memo.model.user.HFLoginInfo;
import com.zalvavel.memo.model.user.HFTokenExpireMessage;
import com.zalvavel.memo.model.user.HFUserBindInfo;
import com.zalvavel.memo.model.user.HFUserInfo;

import java.util.List;

/**
 * 异步消息响应回调接口类。
 */
public abstract class ResponseCallBack{
    
    
    public void GetMemosCompleteHandler(HFResultMsg resultMsg, HFResultMemoList resultMemoList){}

    public void GetMemoHandler(HFResultMsg resultMsg,HFTimeLineItemSuperMemo memo){}

    public void GetMyMemoByEventIDHandler(HFResultMsg resultMsg, HFMemo memo) {}

    /**
     * Handlers like this one carry only the status, so an override learns success or failure and
     * nothing more; any data it needs must already be held by the caller.
     */
    public void UpdateMemoHandler(HFResultMsg resultMsg){}

    public void AddMemoHandler(HFResultMsg resultMsg,HFResultMemo memo){}

    public void GetHuanListForMemoByMemoIDHandler(HFResultMsg resultMsg,HFResultPeopleList resultPeopleList){}

    public void GetFouListForMemoByMemoIDHandler(HFResultMsg resultMsg,HFResultPeopleList resultPeopleList){}

    public void CompleteMemoHandler(HFResultMsg resultMsg){}

    public void DeleteMemoHandler(HFResultMsg resultMsg){}

    public void SetMemoTopTrueByEventIDHandler(HFResultMsg resultMsg){}

    public void SetMemoTopFalseByEventIDHandler(HFResultMsg resultMsg){}

    public void SetMemoPublicByMemoIDArrHandler(HFResultMsg resultMsg){}

    public void PostPictureHandler(HFResultMsg resultMsg,HFResultPostMedia picture){}

    public void DeleteMediaHandler(HFResultMsg resultMsg){}

    public void CheckUpdateHandler(HFResultMsg resultMsg,HFResultCheckUpdate resultCheckUpdate){}

    public void LogOutHandler(HFResultMsg resultMsg){};

    public void UserFeedbackHandler(HFResultMsg resultMsg){};
    
    /**
     * Delivers the token and openID as plain strings next to the status, not wrapped in a result
     * object like most other handlers.
     */
    public void GetAccessTokenHandler(HFResultMsg resultMsg,String accessToken,String openID){}

    public void ThirdPartyBindHandler(HFResultMsg resultMsg){}

    public void ThirdPartyUnbindHandler(HFResultMsg resultMsg){}

    /**
     * The registration, login and user-registration handlers share this parameter list, so an
     * override can delegate to one common method. The third-party login variant leaves out the
     * memo list.
     */
    public void RegisterGuestHandler(HFResultMsg resultMsg,HFLoginInfo loginInfo,HFUserInfo user,HFResultMemoList resultMemoList,HFUserBindInfo useBindInfo){}

    public void LoginHandler(HFResultMsg resultMsg,HFLoginInfo loginInfo,HFUserInfo user,HFResultMemoList resultMemoList,HFUserBindInfo useBindInfo){}

    public void SetPasswordHandler(HFResultMsg resultMsg) {   }
    
    public void PhoneBindHandler(HFResultMsg resultMsg){}

    public void SetUserInfoHandler(HFResultMsg resultMsg){}

    public void ForgetPasswordHandler(HFResultMsg resultMsg){}

    public void GetUserInfoHandler(HFResultMsg resultMsg,HFUserInfo user){}

    public void ThirdPartyLoginHandler(HFResultMsg resultMsg,HFLoginInfo loginInfo,HFUserInfo user,HFUserBindInfo useBindInfo){}

    public void SendSMSHandler(HFResultMsg resultMsg){}

    public void RegisterUserHandler(HFResultMsg resultMsg,HFLoginInfo loginInfo,HFUserInfo user,HFResultMemoList resultMemoList,HFUserBindInfo useBindInfo){};

    public void SendHeadImageHandler(HFResultMsg resultMsg,String imgUrl){};

    public void SendTokenExpireMessageHandler(HFResultMsg resultMsg,HFTokenExpireMessage tokenExpireMessage){};

    /**
     * Passes raw picture bytes instead of a URL; any decoding into an image is left to the
     * override.
     */
    public void GetPictureURLFromNetworkHandler(HFResultMsg resultMsg,byte[] picture){}

    public void UserMergerHandler(HFResultMsg resultMsg){}

    public void BindWeiXinHandler(HFResultMsg resultMsg){}

    public void GetHTMLTitle(HFResultMsg resultMsg){}

    public void CreateSuperMemoHandler(HFResultMsg resultMsg,HFResultCreateSuperMemo resultCreateSuperMemo){}

    public void UpdateSuperMemoHandler(HFResultMsg resultMsg){}

    public void DeleteSuperMemoHandler(HFResultMsg resultMsg){}

    /**
     * The four timeline handlers take the same HFResultTimeLineItemList type, so one override body
     * can serve the hot, new, by-date and by-user lists.
     */
    public void GetTimeLineItemListHot(HFResultMsg resultMsg, HFResultTimeLineItemList timelineItemList){}

    public void GetTimeLineItemListNew(HFResultMsg resultMsg, HFResultTimeLineItemList timelineItemList){}

    public void GetTimeLineItemListByDate(HFResultMsg resultMsg, HFResultTimeLineItemList timelineItemList){}

    public void GetTimeLineItemListByUser(HFResultMsg resultMsg, HFResultTimeLineItemList timelineItemList){}

    public void CreateCommentHandler(HFResultMsg resultMsg, HFResultCreateComment comment){}

    public void GetCommentListHandler(HFResultMsg resultMsg, HFResultCommentList resultCommentList){}

    public void DeleteCommentHandler(HFResultMsg resultMsg){}

    public void SendReportHandler(HFResultMsg resultMsg){}

    public void clickHuanAndFou(HFResultMsg resultMsg){}

    /**
     * Receives two payloads of the same type in one call, bound to huanlist and then foulist.
     * Swapping the parameter order in an override silently mixes them, and the compiler cannot
     * catch it.
     */
    public void getHuanAndFouList(HFResultMsg resultMsg,HFHuanAndFouList huanlist,HFHuanAndFouList foulist){}

    public void StartBDPushHandler(HFResultMsg resultMsg){}

    public void StopBDPushHandler(HFResultMsg resultMsg){}
    
    public void PostTDCodeHandler (HFResultMsg resultMsg,String imageURL){}

    public void GetRelationHandler(HFResultMsg resultMsg,HFHuanAndFouList hfhuanAndFouList){ }

    public void SetMemoVisibleHandler(HFResultMsg resultMsg) {}
    
    /**
     * The group ID is a primitive int, so there is no null to mark absence; only the status says
     * whether the ID is meaningful.
     */
    public void postGroupHandler(HFResultMsg resultMsg,int groupID){}
    
    public void getRecommendGroupHandler(HFResultMsg resultMsg,HFResultGroupList resultGroupList){ }
    
    public void getGroupListByUserIDHandler(HFResultMsg resultMsg,HFResultGroupList resultGroupList){ }
    
    public void getGroupByGroupIDHandler(HFResultMsg resultMsg,HFGroup hfGroup){}
    
    public void getGroupMembersByGroupIDHandler(HFResultMsg resultMsg, HFHuanAndFouList huanAndFouList){ }
    
    public void setGroupInfoHandler(HFResultMsg resultMsg){}
    
    public void kickMemberHandler(HFResultMsg resultMsg){}
    
    public void deleteGroupHandler(HFResultMsg resultMsg){}
    
    public void quitGroupHandler(HFResultMsg resultMsg){}
    
    /**
     * Both counts are ints, group messages first and personal messages second. Because the types
     * match, the compiler will not catch swapped parameters in an override.
     */
    public void getMessageNumHandler(HFResultMsg resultMsg,int groupMsgNum, int personalMsgNum){}
    
    public void getPersonalMsgHandler(HFResultMsg resultMsg,List<HFPersonalMessage> lsPersonalMsgs){}
    
    public void getGroupMsgHandler(HFResultMsg resultMsg,List<HFGroupMessage> lsGroupMsgs){}
    
    public void dealWithMsgHandler(HFResultMsg resultMsg){}
    
    public void clearMessageHandler(HFResultMsg resultMsg){}
    
    public void getSearchUsersList(HFResultMsg resultMsg,HFResultUsersList hfResultUsersList){}
    
    public void getSearchGroupList(HFResultMsg resultMsg,HFResultGroupList hfResultGroupList){}
    
    public void joinGroup(HFResultMsg resultMsg){}
    
    public void addFollow(HFResultMsg resultMsg){};
    
    public void getFollowersList(HFResultMsg resultMsg,HFResultUsersList hfResultUsersList){}
    
    public void getFansList(HFResultMsg resultMsg,HFResultUsersList hfResultUsersList){}
    
    /**
     * The follow and fan counts arrive as String rather than int, so an override must parse them
     * before doing arithmetic.
     */
    public void getFollowNum(HFResultMsg resultMsg,String num){}
    
    public void getFansNum(HFResultMsg resultMsg,String num){}
    
    public void cancelFollow(HFResultMsg resultMsg){}
}
