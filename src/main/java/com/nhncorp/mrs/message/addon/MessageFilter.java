package com.nhncorp.mrs.message.addon;

import com.nhncorp.mrs.message.DataMessage;

/**
 * DataMessage 아드온에게 전달받은 MRS 데이터 메시지를 그대로 Drop할 것인지 아닌지 판단한다.
 *
 */
public interface MessageFilter {
    /**
     * 전달받은 MRS 데이터 메시지를 Drop할 것인지 아닌지 판단한다.
     *
     * @param data
     * @return boolean
     */
    boolean accept(DataMessage data);
}
