package com.obdevo.pushsdk.tv.event;

public class BaseEvent {
}
