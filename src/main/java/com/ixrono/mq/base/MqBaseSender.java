/*
 * A contract for sending to a named queue, with either plain text or a serializable object.
 */
package com.ixrono.mq.base;

import java.io.Serializable;

public interface MqBaseSender {
    void send(String mqName, String content);
    void send(String mqName, Serializable msg);
}
