/*
 * Each time it is invoked, fills a C.G_2 scope with header items and then a page of result rows.
 * The headers are a search header built from queryState and queryText, a count header from
 * results, limit and resultCountState, and a caption item in one case. Rows come from the list
 * held in resultCountState, not from the results field. That list is cut to as many pages of 100
 * as pager.h() reports. Every row shares outer, onSelect, pagerState, onClear, onFooter and
 * pendingState.
 */
package settings;

import java.util.List;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class SearchResultsLambda implements Function1 {
  public final Function1 outer;
  public final P.c0_2 queryState;
  public final String queryText;
  public final List results;
  public final int limit;
  public final P.c0_2 resultCountState;
  public final P.a0_2 pager;
  public final Function3 onSelect;
  public final n4.f_2 pagerState;
  public final Function0 onClear;
  public final Function1 onFooter;
  public final P.c0_2 pendingState;

  public SearchResultsLambda(
      Function1 outer,
      P.c0_2 queryState,
      String queryText,
      List results,
      int limit,
      P.c0_2 resultCountState,
      P.a0_2 pager,
      Function3 onSelect,
      n4.f_2 pagerState,
      Function0 onClear,
      Function1 onFooter,
      P.c0_2 pendingState) {
    this.outer = outer;
    this.queryState = queryState;
    this.queryText = queryText;
    this.results = results;
    this.limit = limit;
    this.resultCountState = resultCountState;
    this.pager = pager;
    this.onSelect = onSelect;
    this.pagerState = pagerState;
    this.onClear = onClear;
    this.onFooter = onFooter;
    this.pendingState = pendingState;
  }

  @Override
  public Object invoke(Object p1) {
    final Function1 outer = this.outer;
    C.G_2 scope = (C.G_2) p1;
    P.c0_2 query = this.queryState;
    TextFieldContent title = new TextFieldContent(query, queryText);
    X.a_2 headerSearch = new X.a_2(127605277, true, title);
    C.G_2.a(scope, "header:search", headerSearch, 2);
    P.c0_2 searchResults = this.resultCountState;
    ClipboardCountLabel countLabel = new ClipboardCountLabel(this.results, this.limit, query, searchResults);
    X.a_2 headerCount = new X.a_2(649174356, true, countLabel);
    C.G_2.a(scope, "header:count", headerCount, 2);
    // The caption item is added only when the result list is empty and isBlank is false for the
    // current query.
    if (((List) searchResults.getValue()).isEmpty() && !StringsKt.isBlank((String) query.getValue())) {
      C.G_2.a(scope, "header:none", ComposableLambdas2.captionLambda, 2);
    }
    List results = (List) searchResults.getValue();
    int pageCount = pager.h();
    int size = results.size();
    // A page count of zero or below is raised to 1, so the first 100 results are always reachable.
    if (pageCount < 1) {
      pageCount = 1;
    }
    // Shows up to 100 results per page, guarding against int overflow.
    int pageSize = Math.min(size < 0 ? 0 : size, pageCount > 21474836 ? Integer.MAX_VALUE : pageCount * 100);
    // subList returns a view over the state's list, not a copy.
    List pageItems = results.subList(0, pageSize);
    int pageSize2 = pageItems.size();
    N.C2_2 itemKeys = new N.C2_2(outer, 1, pageItems);
    NullResultLambda wrap = NullResultLambda.INSTANCE;
    J.A0_2 contentTypes = new J.A0_2(wrap, 3, pageItems);
    LearnedWordRowContent item = new LearnedWordRowContent(pageItems, this.onSelect, outer, this.pagerState, this.onClear, this.onFooter, this.pendingState);
    X.a_2 composableFun = new X.a_2(-632812321, true, item);
    scope.d(pageSize2, itemKeys, contentTypes, composableFun);
    return kotlin.Unit.INSTANCE;
  }
}
