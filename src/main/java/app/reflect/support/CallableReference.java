/*
 * Base class for references to a callable. It holds the owner object, owner class, name, signature
 * and a top-level flag, while subclasses supply the target through computeReflected. reflected is
 * transient and is not serialized.
 */
package app.reflect.support;

import java.io.Serializable;

import reflect.KCallable;

public abstract class CallableReference implements KCallable, Serializable {

    public transient KCallable reflected;
    public final Object owner;
    public final Class ownerClass;
    public final String name;
    public final String signature;
    public final boolean topLevel;

    public CallableReference(Object owner, Class ownerClass, String name, String signature, boolean topLevel) {
        this.owner = owner;
        this.ownerClass = ownerClass;
        this.name = name;
        this.signature = signature;
        this.topLevel = topLevel;
    }

    /**
     * Top-level owners get a ClassReference wrapping the class; other owners go through
     * Reflection.createKotlinClass.
     */
    public final KClass createOwnerKClass() {
        if (topLevel) {
            return new ClassReference(ownerClass);
        } else {
            return Reflection.createKotlinClass(ownerClass);
        }
    }
    public abstract KCallable computeReflected();

}
