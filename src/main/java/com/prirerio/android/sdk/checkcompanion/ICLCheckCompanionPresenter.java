/*
 * Contract for starting a reader validity check for a companion.
 */
package com.prirerio.android.sdk.checkcompanion;

import com.prirerio.android.sdk.companion.reader.CLReaderCompanion;

public interface ICLCheckCompanionPresenter {

    void doCheckCompanion (CLReaderCompanion companion);
}
