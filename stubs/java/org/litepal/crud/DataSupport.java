// Stand-in for LitePal (org.litepal, not served by any registry): only the members this app uses. The app uses
// DataSupport only as the base type of its table rows (it reads and writes the tables with SQL itself), so it has no members.
package org.litepal.crud;

public class DataSupport {
}
