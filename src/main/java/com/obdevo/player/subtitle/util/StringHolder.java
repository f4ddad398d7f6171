package com.obdevo.player.subtitle.util;

import b.b.a.a.q;

final class StringHolder implements q {

    final String[] value;

    StringHolder(String[] value) {
        this.value = value;
    }

    @Override
    public void a(String text) {
        // Writes into slot 0, so value must have at least one element.
        value[0] = text;
    }
}
