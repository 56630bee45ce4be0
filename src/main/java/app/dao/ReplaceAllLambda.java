package app.dao;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Wraps CrackDaoImpl.superReplaceAll as a Function1 that takes only the Continuation, so it can be passed
 * where a suspend block is expected.
 */
public final class ReplaceAllLambda implements Function1 {
    public final CrackDaoImpl dao;
    public final List contactList;

    public ReplaceAllLambda(CrackDaoImpl dao, List contactList) {
        this.dao = dao;
        this.contactList = contactList;
    }

    @Override
    public final Object invoke(Object p1) {
        Continuation continuation = (Continuation) p1;
        CrackDaoImpl dao = this.dao;
        return dao.superReplaceAll(contactList, continuation);
    }
}
