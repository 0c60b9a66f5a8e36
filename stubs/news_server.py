#!/usr/bin/env python3
"""Stand-in for the app's news server: serves, on loopback, what a content file holds.

  python3 stubs/news_server.py CONTENT.json [--port N]

It prints "PORT n" once it listens (--port 0 takes a free port). Every answer is computed from
CONTENT.json as it is at the time of the request, so a changed file is served at once:
  getColumns?parentColumnId=P&version=V          the parent's columns and their list's version;
                                                 no columns when V is the current version
  getColumnsAndArticles?...&count=N              the same, each column with its first N articles
  getArticles?columnId=C&lastFileId=F&count=N    N articles of the column after article F (0: the
                                                 first), with hasMore and the column's version
  getArticleContent?fileId=F                     one article
  pic?id=I                                       the image news/images/I.png beside this script
"""
import argparse
import json
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

IMAGES = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'news', 'images')


def number(query, key):
    return int(query.get(key, 0))


def get_columns(content, query, count=None):
    parent = number(query, 'parentColumnId')
    version = content['columnVersions'].get(str(parent), 0)
    columns = []
    if number(query, 'version') != version:
        for column in content['columns']:
            if column['parentId'] == parent:
                item = {'columnId': column['id'], 'columnName': column['name'],
                        'topNum': column['topNum'], 'version': column['version']}
                if count is not None:
                    item['articles'] = column['articles'][:count]
                columns.append(item)
    return {'version': version, 'columns': columns}


def get_articles(content, query):
    for column in content['columns']:
        if column['id'] == number(query, 'columnId'):
            articles = column['articles']
            ids = [article['fileId'] for article in articles]
            last = number(query, 'lastFileId')
            start = ids.index(last) + 1 if last in ids else 0
            end = start + (number(query, 'count') or len(articles))
            return {'version': column['version'], 'hasMore': end < len(articles),
                    'articles': articles[start:end]}
    return None


def get_article(content, query):
    for column in content['columns']:
        for article in column['articles']:
            if article['fileId'] == number(query, 'fileId'):
                return article
    return None


def get_image(content, query):
    path = os.path.join(IMAGES, '%d.png' % number(query, 'id'))
    if not os.path.isfile(path):
        return None
    with open(path, 'rb') as image:
        return image.read()


ROUTES = {
    'getColumns': get_columns,
    'getColumnsAndArticles': lambda content, query: get_columns(content, query, number(query, 'count')),
    'getArticles': get_articles,
    'getArticleContent': get_article,
    'pic': get_image,
}


def handler_for(content_file):
    class Handler(BaseHTTPRequestHandler):
        def do_GET(self):
            url = urlparse(self.path)
            query = {key: values[0] for key, values in parse_qs(url.query).items()}
            route = ROUTES.get(url.path.strip('/'))
            try:
                with open(content_file, encoding='utf-8') as f:
                    answer = route(json.load(f), query) if route else None
            except ValueError:
                answer = None
            if answer is None:
                self.send_error(404)
                return
            if isinstance(answer, bytes):
                body, kind = answer, 'image/png'
            else:
                body, kind = json.dumps(answer, ensure_ascii=False).encode('utf-8'), 'application/json; charset=utf-8'
            self.send_response(200)
            self.send_header('Content-Type', kind)
            self.send_header('Content-Length', str(len(body)))
            self.end_headers()
            self.wfile.write(body)

        def log_message(self, format, *args):
            pass
    return Handler


def main():
    parser = argparse.ArgumentParser(description='Stand-in news server')
    parser.add_argument('content')
    parser.add_argument('--port', type=int, default=8642)
    args = parser.parse_args()
    server = ThreadingHTTPServer(('127.0.0.1', args.port), handler_for(os.path.abspath(args.content)))
    print('PORT %d' % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
