/*
 * Holds two values, either of which may be null, with equality and hashing by value so pairs can
 * serve as map keys or set members.
 */
package com.torravio.util;

import java.io.Serializable;

/**
 * Par de valores.
 */
public class Pair<A, B> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final A first;

    private final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return this.first;
    }

    public B getSecond() {
        return this.second;
    }

    @Override
    public boolean equals(Object o) {
        // Any Pair, including a subclass, can match; type arguments are erased at runtime and are
        // not compared.
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> that = (Pair<?, ?>) o;
        return (this.first == null ? that.first == null : this.first.equals(that.first))
                && (this.second == null ? that.second == null : this.second.equals(that.second));
    }

    @Override
    public int hashCode() {
        // Order counts: with component hashes 1 and 2 this gives 37*1+2=39, while the swapped pair
        // gives 37*2+1=75; two nulls give 0.
        return 37 * (this.first == null ? 0 : this.first.hashCode()) + (this.second == null ? 0 : this.second.hashCode());
    }
}
