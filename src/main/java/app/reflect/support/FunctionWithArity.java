/*
 * A Function that reports its own parameter count, which TypeChecks reads first.
 */
package app.reflect.support;

import core.Function;

public interface FunctionWithArity extends Function {
    int getArity();
}
