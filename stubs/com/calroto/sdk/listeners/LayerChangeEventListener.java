// Stand-in for the Layer messaging SDK's change listener (renamed com.calroto.sdk): told when conversations or messages change.
package com.calroto.sdk.listeners;

public interface LayerChangeEventListener {

    void onChangeEvent();
}
