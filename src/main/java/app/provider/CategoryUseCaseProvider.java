/*
 * Builds the CategoryListApi through UseCaseModule.instance.provideCategoryUseCase, which wraps
 * the category query DAO and the given dispatcher in an EpgCategoryRepositoryImpl, and returns it
 * through ProviderResolver.resolve.
 */
package app.provider;

import app.epg.CategoryListApi;
import kotlinx.coroutines.CoroutineDispatcher;
import com.normedex.lib.api.epg.query.EpgCategoryQueryDao;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class CategoryUseCaseProvider implements ProviderModule {
    public static CategoryListApi provideCategoryUseCase(final CoroutineDispatcher executor, final EpgCategoryQueryDao epgCategoryQueryUseCase) {
        return ProviderResolver.resolve(UseCaseModule.instance.provideCategoryUseCase(executor, epgCategoryQueryUseCase));
    }
}
