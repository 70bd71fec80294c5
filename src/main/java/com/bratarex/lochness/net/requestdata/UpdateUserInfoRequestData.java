/*
 * Turns a UserInfo profile into update request arguments, appending only the profile fields that
 * are present to the base TokenRequestData list.
 */
package com.bratarex.lochness.net.requestdata;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.basedata.UserInfo;
import com.base.httplibrary.service.TokenRequestData;
import com.base.myandroidlibrary.util.StrUtil;

import java.util.List;

public class UpdateUserInfoRequestData extends TokenRequestData
{
    private UserInfo userInfo;

    public void setUserInfo(UserInfo userInfo)
    {
        this.userInfo = userInfo;
    }

    @Override
    public List<RequestArguments> buildRequestData()
    {
        // setUserInfo must be called first, since each check below dereferences userInfo. Fields
        // that StrUtil.isNull rejects are left out, so a UserInfo with only a nickname yields the
        // base arguments plus nickname.
        List<RequestArguments> dataList = super.buildRequestData();

        if(!StrUtil.isNull(userInfo.getPhotoUrl()))
        {
            dataList.add(new RequestArguments("header_pic", userInfo.getPhotoUrl()));
        }
        if(!StrUtil.isNull((userInfo.getNick())))
        {
            dataList.add(new RequestArguments("nickname",userInfo.getNick()));
        }
        if(!StrUtil.isNull(userInfo.getJob()))
        {
            // The job value goes out under the key "jop", and the photo URL under "header_pic", so
            // request keys differ from the UserInfo getter names.
            dataList.add(new RequestArguments("jop",userInfo.getJob()));
        }
        if (!StrUtil.isNull(userInfo.getSex()))
        {
            dataList.add(new RequestArguments("sex", userInfo.getSex()));
        }
        if (!StrUtil.isNull(userInfo.getBirthday()))
        {
            dataList.add(new RequestArguments("birthday", userInfo.getBirthday()));
        }
        if (!StrUtil.isNull(userInfo.getAddress()))
        {
            dataList.add(new RequestArguments("address", userInfo.getAddress()));
        }

        return dataList;
    }
}
