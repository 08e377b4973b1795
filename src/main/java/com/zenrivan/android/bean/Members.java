/*
 * Splits BeanQdMember entries into three public lists: unjoined, admin and ordinary. It also holds
 * an int founders. The lists are null and founders is 0 until assigned.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 群成员实体
 */

public class Members implements Serializable {

    /**未加入 */
    public List<BeanQdMember> unjoinmemberList;
    /**超级管理员*/
    public List<BeanQdMember> adminList;
    public int founders;
    /**普通成员*/
    public List<BeanQdMember> memberList;


}
