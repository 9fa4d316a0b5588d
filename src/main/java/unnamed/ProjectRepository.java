/*
 * Wraps project lookups and deletes in RxJava observables over the app's database helpers.
 * observeProjectValue defers the query until subscription, then emits its single result and
 * completes; deleteProjects subscribes at once, running the delete on
 * ServiceSchedulers.mainScheduler and passing errors to ErrorSubscriber.
 */
package unnamed;

import cn.branolix.app.bean.ProjectBean;

import com.luki.x.XParser;
import com.luki.x.db.DBHelper;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ProjectRepository {

    /**
     * Fetched when the class loads, so XParser must be ready before first use.
     */
    private static final DBHelper database = XParser.INSTANCE.getDBHelper();

    public static Observable<Integer> observeProjectValue(final ProjectBean project) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {

            @Override public void call(Subscriber<? super Integer> subscriber) {
                // Skips the work if the subscriber has already unsubscribed.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(ProjectRepository.findProjectValue(project));
                    subscriber.onCompleted();
                }
            }
        });
    }

    public static int findProjectValue(ProjectBean project) {
        return StoneDbHelper.getInstance().getProjectAlarmDao().queryCanSubscribe(project.projectId);
    }

    public static void deleteProjects(final List<ProjectBean> projects) {
        Observable.create(new Observable.OnSubscribe<Integer>() {

            @Override public void call(Subscriber<? super Integer> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(database.delete(projects));
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(ServiceSchedulers.mainScheduler)
                .subscribe(new ErrorSubscriber());
    }
}
