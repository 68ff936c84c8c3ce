// Stand-in for the SenseTime card OCR SDK (com.sensetime, a vendor SDK no registry serves): only the members this app uses.
// There is no recognition engine: the scan screens show the camera preview and the tips, but never detect a card.
package com.sensetime.bankcard;

import com.sensetime.card.CardActivity;

public class BankCardActivity extends CardActivity {
}
