/*
 * Declares the mod entry class and the identifier that both client handlers subscribe under.
 */
package com.example.controllablecreatecompat;

import net.neoforged.fml.common.Mod;

@Mod(ControllableCreateCompat.MOD_ID)
public final class ControllableCreateCompat {
    public static final String MOD_ID = "controllable_create_compat";

}
