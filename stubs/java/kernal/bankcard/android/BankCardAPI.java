// Stand-in for the Kernal bank-card recognition engine (kernal.bankcard.android, a vendor library no registry
// serves): only the member this app calls. There is no engine, so it has no version ("").
package kernal.bankcard.android;

public class BankCardAPI {
    public String GetKernalVersion() {
        return "";
    }
}
