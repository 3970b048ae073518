/*
 * Package-private enum pairing each prefix constant with a string equal to its own name.
 */
package com.raltetia.data.impl.repository.mapper;

enum TemplateDataPrefix {
    DATA("DATA"), STATE("STATE");

    private final String value;

    TemplateDataPrefix(String prefix) {
        this.value = prefix;
    }

    public final String getValue() {
        return value;
    }
}
