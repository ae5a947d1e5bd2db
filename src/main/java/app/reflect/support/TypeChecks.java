/*
 * Tests whether a value is a function of a given arity. isFunctionOfArity takes the arity reported
 * by FunctionWithArity or infers it from the Lambda interface the value implements.
 * checkFunctionArity throws ClassCastException, naming the expected function type, when a non-null
 * value fails that test.
 */
package app.reflect.support;

import functions.Lambda0;
import functions.Lambda1;
import functions.Lambda2;
import functions.Lambda3;
import functions.Lambda4;
import functions.Lambda6;

import core.Function;

public abstract class TypeChecks {
    public static void checkFunctionArity(int arity, Object value) {
        // A null value passes without any check, just as a cast of null succeeds.
        if (value != null && !isFunctionOfArity(arity, value)) {
            String name = androidx.activity.result.LayoutTextUtils.appendNumber(arity, "kotlin.jvm.functions.Function");
            String message = value.getClass().getName() + " cannot be cast to " + name;
            ClassCastException e = new ClassCastException(message);
            Class cls = TypeChecks.class;
            String className = cls.getName();
            Checks.sanitizeStackTrace(e, className);
            throw e;
        }
    }

    public static boolean isFunctionOfArity(int expectedArity, Object value) {
        int arity;
        if (!(value instanceof Function)) {
            return false;
        }
        // This check comes first, so a reported arity wins even if the value also implements a
        // Lambda interface; among the Lambda interfaces, the first match wins.
        if (value instanceof FunctionWithArity) {
            arity = ((FunctionWithArity) value).getArity();
        } else if (value instanceof Lambda0) {
            arity = 0;
        } else if (value instanceof Lambda1) {
            arity = 1;
        } else if (value instanceof Lambda2) {
            arity = 2;
        } else if (value instanceof Lambda3) {
            arity = 3;
        } else if (value instanceof Lambda4) {
            arity = 4;
        } else if (value instanceof Lambda6) {
            arity = 6;
        } else {
            // Other Function types get -1, so they match no arity of zero or more. For example, a
            // Lambda2 checked against 2 gives true, and against 3 gives false.
            arity = -1;
        }
        return arity == expectedArity;
    }
}
