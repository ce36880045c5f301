// Stand-in for AdColony's ad options (com.adcolony.sdk.AdColonyAdOptions): only the type of the
// rewarded-form request's third argument; the adapter passes null.
package com.adcolony.sdk;

public class AdColonyAdOptions {
}
