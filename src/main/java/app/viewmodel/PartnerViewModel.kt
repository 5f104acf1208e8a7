/*
 * Declares an empty view model built from a sync repository.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import repository.SyncRepository

class PartnerViewModel constructor(partnerRepository: SyncRepository): ViewModel() {

}
