// Stand-in for Google Mobile Ads' InitializationStatus (the real SDK isn't served here): the
// status of each mediation adapter, by adapter name.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {

    Map<String, Object> getAdapterStatusMap();
}
