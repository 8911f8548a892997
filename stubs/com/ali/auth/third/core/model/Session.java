// Plain stand-in for the Alibaba auth SDK's Session (a sign-in service): the signed-in user's
// openId, made at random by the stand-in's AlibcLogin for each session.
package com.ali.auth.third.core.model;

public class Session {
    public String openId;
}
