package unnamed;

import cn.branolix.app.bean.ProjectBean;

/**
 * Rules about a project that the buy and wallet screens share.
 */
public class ProjectChecker {

    /**
     * The wallet stands in the project lists as the project with id -1.
     */
    public static boolean isWalletProject(ProjectBean project) {
        // A null project is not the wallet, so requiresLogin is false for it.
        return project != null && project.projectId == -1;
    }

    /**
     * Money moves into the wallet only for a logged-in user.
     */
    public static boolean requiresLogin(ProjectBean project) {
        return isWalletProject(project) && !UserSession.isLoggedIn();
    }
}
