/*
 * Data-access interface for mail send-log records keyed by an Integer id; MailUtil fetches it as a
 * Spring bean and calls insert after each send attempt.
 */
package com.ixrono.email.dao;

import com.ixrono.email.bean.CommonMailSendLog;

public interface CommonMailSendLogMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(CommonMailSendLog record);

    int insertSelective(CommonMailSendLog record);

    CommonMailSendLog selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(CommonMailSendLog record);

    int updateByPrimaryKeyWithBLOBs(CommonMailSendLog record);

    int updateByPrimaryKey(CommonMailSendLog record);
}
