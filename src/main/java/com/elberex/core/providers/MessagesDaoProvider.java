/*
 * Injected as a singleton, it opens the "commonmessages" store and lists MessageBean,
 * MessagesIsNewBean and BlockingSimpleMessageDto as its tables.
 */
package com.elberex.core.providers;

import android.content.Context;

import com.elberex.core.data.message.MessageBean;
import com.elberex.core.data.message.MessagesIsNewBean;
import com.elberex.objectstore.AndroidDaoProvider;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MessagesDaoProvider extends AndroidDaoProvider {

    @Inject
    public MessagesDaoProvider(Context context) {
        super(context, "commonmessages", null, 10);
    }

    /**
     * The base provider takes its set of table classes from this array.
     */
    @Override
    protected Class<?>[] getTables() {
        return new Class<?>[]{
                MessageBean.class,
                MessagesIsNewBean.class,
                BlockingSimpleMessageDto.class,
        };
    }
}
