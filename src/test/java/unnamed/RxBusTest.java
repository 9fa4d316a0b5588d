package unnamed;

import static org.junit.Assert.assertEquals;

import cn.branolix.app.bean.MessageRxInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import rx.Subscription;
import rx.functions.Action1;

public class RxBusTest {

    @Test
    public void postedEventReachesOnlySubscribersOfItsTypeWhileSubscribed() {
        final List<MessageRxInfo> received = new ArrayList<>();
        Subscription subscription = RxBus.getInstance().toObservable(MessageRxInfo.class)
                .subscribe(new Action1<MessageRxInfo>() {
                    @Override
                    public void call(MessageRxInfo info) {
                        received.add(info);
                    }
                });

        RxBus.getInstance().post(new SkinChangedEvent());
        RxBus.getInstance().post(new MessageRxInfo(2, 4));
        subscription.unsubscribe();
        RxBus.getInstance().post(new MessageRxInfo(2, 0));

        assertEquals(1, received.size());
        assertEquals(4, received.get(0).messageCount);
    }
}
