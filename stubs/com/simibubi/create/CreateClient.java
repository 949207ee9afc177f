// Stand-in for Create's CreateClient and its value settings handler.
package com.simibubi.create;

public final class CreateClient {
    public static final ValueSettingsHandler VALUE_SETTINGS_HANDLER = new ValueSettingsHandler();

    private CreateClient() {
    }

    public static final class ValueSettingsHandler {
        public int interactHeldTicks = -1;
    }
}
