package com.obdevo.player.subtitle.util;

import org.mozilla.intl.chardet.nsICharsetDetectionObserver;

final class StringHolder implements nsICharsetDetectionObserver {

    final String[] value;

    StringHolder(String[] value) {
        this.value = value;
    }

    @Override
    public void Notify(String text) {
        // Writes into slot 0, so value must have at least one element.
        value[0] = text;
    }
}
