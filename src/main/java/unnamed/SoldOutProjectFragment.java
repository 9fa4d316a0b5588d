/*
 * A project list that asks ProjectListFragment2 for projects with status code 3.
 */
package unnamed;

/**
 * 已卖完项目列表
 */
@Alias(value = "已售罄")
public class SoldOutProjectFragment extends ProjectListFragment2 {
    @Override
    public int getProjectStatus() {
        return 3;
    }
}
