package portalstub;

/**
 * Stand-in server: the calls of the main screen's pocket tab (frg.FrgAllFunctions) beyond the menu
 * (Simple-Menu, StartCalls) and the saving of the user's own apps (Frm-SaveMyPocket, CoreCalls).
 * <p>
 * Kept in the Store: "pocketBanner" (ImgUrl, MenuId: the tab's banners) and "pocketNewApp"
 * (MenuId, Descn: the modules newly offered, each a pocket menu item). Answers are read as
 * bean.PocketApp: IsOK "1" success, "0" an error whose Msg the app shows.
 */
final class PocketCalls {

    private PocketCalls() {
    }

    static void register(Routes r) {
        r.func("Frm-PocketApp", PocketCalls::pocketApp);
    }

    /** Frm-PocketApp (AccountId): the banners (List) and the new modules (List2) kept. */
    static Object pocketApp(Request req, Store store) {
        return StartCalls.ok("List", store.kept("pocketBanner"), "List2", store.kept("pocketNewApp"));
    }
}
