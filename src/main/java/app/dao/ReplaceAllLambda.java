package app.dao;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Wraps CrackDao2.superReplaceAll as a Function1 that takes only the Continuation, so it can be passed
 * where a suspend block is expected.
 */
public final class ReplaceAllLambda implements Function1 {
    public final CrackDao2 dao;
    public final List contactList;

    public ReplaceAllLambda(CrackDao2 dao, List contactList) {
        this.dao = dao;
        this.contactList = contactList;
    }

    @Override
    public final Object invoke(Object p1) {
        Continuation continuation = (Continuation) p1;
        CrackDao2 dao = this.dao;
        return dao.superReplaceAll(contactList, continuation);
    }
}
