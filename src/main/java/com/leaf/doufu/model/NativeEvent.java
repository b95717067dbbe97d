package com.leaf.doufu.model;

import com.leaf.doufu.config.enums.EventTypeEnum;

import java.io.Serializable;

/**
 * An event of one EventTypeEnum with its data. It travels in Intents, so the data must be
 * Serializable there.
 */
public class NativeEvent<T> implements Serializable {
    private final EventTypeEnum type;
    private final T data;

    public NativeEvent(EventTypeEnum type, T data) {
        this.type = type;
        this.data = data;
    }

    public String getMethod() {
        return type.method();
    }

    public T getData() {
        return data;
    }
}
