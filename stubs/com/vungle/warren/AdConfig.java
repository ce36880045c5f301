// Stand-in for the Vungle SDK's play options (com.vungle.warren.AdConfig): the adapter passes null,
// so it has no options.
package com.vungle.warren;

public class AdConfig {
}
