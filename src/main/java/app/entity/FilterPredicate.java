package app.entity;

import app.detect.SnippetLookup;

/** A predicate chosen by kind: 13 keeps the pinned clips whose tags name a snippet trigger. */
public final class FilterPredicate implements kotlin.jvm.functions.Function1<Object, Boolean> {
    public final int kind;

    public FilterPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public Boolean invoke(Object item) {
        if (kind == 13) return snippets.SnippetKeys.keyFor(((SnippetLookup.Source) item).label) != null;
        throw new IllegalArgumentException("kind " + kind);
    }
}
