// Stand-in for PermissionsDispatcher (permissions.dispatcher, not served by any registry): only the members this app uses.
// The app writes its dispatcher code by hand (no annotation processor runs); the annotations only mark the methods.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface NeedsPermission {
    String[] value();
}
