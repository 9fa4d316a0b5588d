/*
 * A project list that asks ProjectListFragment2 for projects with status code 5.
 */
package unnamed;

/**
 * 已还款项目列表
 */
@Alias(value = "已还款")
public class RepaidProjectFragment extends ProjectListFragment2 {
    @Override
    public int getProjectStatus() {
        return 5;
    }
}
